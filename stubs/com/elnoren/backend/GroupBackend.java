/*
 * The group home's endpoints of the backend stand-in: the user's joined groups and folders, the recommended
 * groups, the group actions (pin, notify, status, quit, leave, dismiss, join, apply, move, create) and folders,
 * plus the invitation code, the resource-update count and course creation. One user's view, kept in memory.
 */
package com.elnoren.backend;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class GroupBackend {

    /** A group or folder; statusJoin 1 = joined, 2 = applied, 0 = not joined (recommendable). */
    public static class Item {
        public String id, name, folderId = "0";
        public int isFolder, top, statusJoin, isCheck, unread, notify = 1, status, dismiss;
    }

    public final Map<String, Item> groups = new LinkedHashMap<>();
    public final List<String> courses = new ArrayList<>();
    public int resourceUnread;
    private int nextId = 1000;

    GroupBackend(BackendStub stub) {
        on(stub, "/api/group/joined", p -> ok(new JSONObject().put("list", tree("0"))));
        on(stub, "/api/group/recommend", p -> {
            JSONArray list = new JSONArray();
            for (Item g : groups.values()) {
                if (g.isFolder == 0 && g.statusJoin != 1) list.put(json(g));
            }
            return ok(new JSONObject().put("list", list));
        });
        on(stub, "/api/group/dismiss", p -> act(p.get("circleId"), g -> {
            if (g.dismiss != 1) return refuse("没有解散小组的权限");
            groups.remove(g.id);
            return "小组已解散";
        }));
        on(stub, "/api/group/quit", p -> act(p.get("circleId"), this::quit));
        on(stub, "/api/group/leave", p -> act(p.get("groupId"), this::quit));
        on(stub, "/api/group/remove", p -> act(p.get("groupId"), g -> {
            if (g.isCheck == 1) return refuse("加入该小组需要验证");
            g.statusJoin = 1;
            return "加入成功";
        }));
        on(stub, "/api/group/apply", p -> act(p.get("groupId"), g -> {
            g.statusJoin = 2;
            return "申请已提交，等待审核";
        }));
        on(stub, "/api/group/notify", p -> act(p.get("groupId"), g -> {
            g.notify = 1 - g.notify;
            return g.notify == 1 ? "已开启消息提醒" : "已关闭消息提醒";
        }));
        on(stub, "/api/group/status", p -> act(p.get("groupId"), g -> {
            g.status = 1 - g.status;
            return g.status == 1 ? "已设为私密" : "已设为公开";
        }));
        on(stub, "/api/group/top", p -> act(p.get("groupId"), g -> {
            g.top = "1".equals(p.get("top")) ? 1 : 0;
            return g.top == 1 ? "置顶成功" : "已取消置顶";
        }));
        on(stub, "/api/group/create", p -> {
            Item g = add(String.valueOf(nextId++), p.get("name"), 1);
            g.dismiss = 1;
            g.folderId = p.getOrDefault("folderId", "0");
            return reply(1, "创建成功");
        });
        on(stub, "/api/group/folder/save", p -> {
            addFolder(String.valueOf(nextId++), p.get("name"));
            return reply(1, "文件夹已创建");
        });
        on(stub, "/api/group/folder/delete", p -> act(p.get("folderId"), g -> {
            for (Item child : groups.values()) {
                if (g.id.equals(child.folderId)) return refuse("文件夹不为空");
            }
            groups.remove(g.id);
            return "文件夹已删除";
        }));
        on(stub, "/api/group/move", p -> {
            for (String id : p.get("groupIds").split(",")) {
                Item g = groups.get(id);
                if (g != null) g.folderId = p.get("folderId");
            }
            return reply(1, "移动成功");
        });
        on(stub, "/api/user/invitation", p -> p.getOrDefault("code", "").matches("\\d{6}")
                ? reply(1, "绑定成功") : reply(0, "邀请码无效"));
        on(stub, "/api/resource/update", p -> ok(new JSONObject().put("count", resourceUnread)));
        on(stub, "/api/course/create", p -> {
            courses.add(p.get("name"));
            return reply(1, "课程已创建");
        });
    }

    public synchronized Item add(String id, String name, int statusJoin) {
        Item g = new Item();
        g.id = id;
        g.name = name;
        g.statusJoin = statusJoin;
        groups.put(id, g);
        return g;
    }

    public synchronized Item addFolder(String id, String name) {
        Item f = add(id, name, 1);
        f.isFolder = 1;
        return f;
    }

    private String quit(Item g) {
        if (g.statusJoin != 1 || g.isFolder == 1) return refuse("未加入该小组");
        g.statusJoin = 0;
        g.top = 0;
        g.folderId = "0";
        return "已退出小组";
    }

    private JSONArray tree(String folderId) throws Exception {
        JSONArray list = new JSONArray();
        for (Item g : groups.values()) {
            if (g.statusJoin == 1 && folderId.equals(g.folderId)) {
                list.put(g.isFolder == 1 ? json(g).put("list", tree(g.id)) : json(g));
            }
        }
        return list;
    }

    private static JSONObject json(Item g) throws Exception {
        return new JSONObject().put("id", g.id).put("bbsid", "bbs" + g.id).put("name", g.name)
                .put("folderId", g.folderId).put("isFolder", g.isFolder).put("top", g.top)
                .put("status_join", g.statusJoin).put("isCheck", g.isCheck)
                .put("unread", g.unread).put("notify", g.notify).put("status", g.status).put("dismiss", g.dismiss);
    }

    private interface Action {
        /** Changes the group and answers the message, or refuses. */
        String apply(Item g);
    }

    private static String refuse(String msg) {
        throw new IllegalStateException(msg);
    }

    private String act(String id, Action action) throws Exception {
        Item g = id == null ? null : groups.get(id);
        if (g == null) return reply(0, "小组不存在");
        try {
            return reply(1, action.apply(g));
        } catch (IllegalStateException e) {
            return reply(0, e.getMessage());
        }
    }

    private static String ok(JSONObject data) throws Exception {
        return new JSONObject().put("result", 1).put("msg", "").put("data", data).toString();
    }

    private static String reply(int result, String msg) throws Exception {
        return new JSONObject().put("result", result).put("msg", msg).toString();
    }

    private void on(BackendStub stub, String path, BackendStub.Endpoint endpoint) {
        stub.route(path, p -> {
            synchronized (this) {
                return endpoint.handle(p);
            }
        });
    }
}
