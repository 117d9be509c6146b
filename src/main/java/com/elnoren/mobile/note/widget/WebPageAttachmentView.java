/*
 * Shows a web-page attachment (type 25) as a card with logo, title and text, and opens the page in
 * an in-app viewer. bindAttachment fills the views that init and bindViews set up, loading the
 * logo through resizeLogoUrl with a fallback drawable. Tap and long-press handlers are set only
 * when editable: WebPageClickListener calls openPage, and WebPageLongClickListener forwards to the
 * attachment listener.
 */
package com.elnoren.mobile.note.widget;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.common.utils.ClickUtil;
import com.elnoren.mobile.R;
import com.elnoren.mobile.group.Attachment;
import com.elnoren.mobile.group.ViewAttachment;
import com.elnoren.mobile.main.ThemeManager;
import com.elnoren.mobile.note.bean.AttWebPage;
import com.elnoren.mobile.webapp.WebViewerParams;
import com.elnoren.mobile.webapp.ui.WebAppCommonViewer;
import com.fanzhou.util.DisplayUtil;
import com.fanzhou.util.ImageUtil;
import com.fanzhou.util.NetworkUtil;
import com.fanzhou.util.StringUtil;
import com.fanzhou.widget.CircleImageView;

public class WebPageAttachmentView extends ViewAttachment {
    private Context context;
    private View containerView;
    private LayoutInflater inflater;
    private CircleImageView logoView;
    private TextView titleView;
    private TextView authorView;
    private RelativeLayout subjectLayout;

    public WebPageAttachmentView(Context context) {
        super(context);
        init(context);
    }

    public WebPageAttachmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public View getRlcontainer() {
        return containerView;
    }

    /**
     * Must run before bindAttachment or applyTheme, since both use the views that bindViews looks
     * up here.
     */
    protected void init(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.attachmentView = this.inflater.inflate(R.layout.view_attachment_web_page, null);
        addView(this.attachmentView, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        bindViews(this.attachmentView);
    }

    private void bindViews(View view) {
        this.subjectLayout = view.findViewById(R.id.rlSubject);
        this.logoView = view.findViewById(R.id.ivSubjectIcon);
        this.titleView = view.findViewById(R.id.tvSubjectTitle);
        this.authorView = view.findViewById(R.id.tvSubjectAuthor);
        containerView = view.findViewById(R.id.rlcontainer);
    }

    @Override
    public void bindAttachment(Attachment attachment, boolean editable) {
        // Anything but a type 25 attachment with web data hides the card and clears both handlers,
        // so none left from earlier data stays attached.
        if (attachment == null || attachment.getAttachmentType() != 25 || attachment.getAtt_web() == null) {
            this.attachmentView.setVisibility(View.GONE);
            this.attachmentView.setOnClickListener(null);
            this.attachmentView.setOnLongClickListener(null);
            return;
        }
        final AttWebPage webPage = attachment.getAtt_web();
        this.attachmentView.setVisibility(View.VISIBLE);
        this.subjectLayout.setVisibility(View.VISIBLE);
        this.logoView.setVisibility(View.VISIBLE);
        ImageUtil.loadImage(this.context, resizeLogoUrl(webPage.getLogo()), this.logoView, R.drawable.icon_att_weburl);
        this.titleView.setText(webPage.getTitle());
        this.authorView.setText(webPage.getContent());
        // A read-only card gets no handlers, so tapping it does not open the page.
        if (editable) {
            this.attachmentView.setOnClickListener(new WebPageClickListener(this, webPage));
            this.attachmentView.setOnLongClickListener(new WebPageLongClickListener(this));
        } else {
            this.attachmentView.setOnClickListener(null);
            this.attachmentView.setOnLongClickListener(null);
        }
    }

    /**
     * Only the container background and the two text colors are themed; the logo stays as loaded.
     */
    public void applyTheme() {
        this.containerView.setBackgroundResource(ThemeManager.getDrawableRes(this.context, R.drawable.bg_circle_border_ff0099ff));
        this.titleView.setTextColor(ThemeManager.getColor(this.context, R.color.textcolor_black));
        this.authorView.setTextColor(ThemeManager.getColor(this.context, R.color.CommentTextColor2));
    }

    // Requests the logo at 68dp wide, keeping the aspect ratio given by the url's rw/rh parameters
    private String resizeLogoUrl(String logoUrl) {
        // A blank address is returned unchanged.
        if (!StringUtil.isBlank(logoUrl)) {
            // Target width in pixels, for example 136 on a screen of density 2.
            int newWidth = DisplayUtil.dp2px(this.context, 68.0f);
            int originWidth = 0;
            int originHeight = 0;
            // If a parameter fails to parse, the exception skips the rest, and any size still 0
            // makes the logo square.
            try {
                String widthStr = NetworkUtil.getUrlParam(logoUrl, "rw");
                if (!StringUtil.isBlank(widthStr)) {
                    originWidth = Integer.parseInt(widthStr);
                }
                String heightStr = NetworkUtil.getUrlParam(logoUrl, "rh");
                if (!StringUtil.isBlank(heightStr)) {
                    originHeight = Integer.parseInt(heightStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            int newHeight = newWidth;
            if (!(originWidth == 0 || originHeight == 0)) {
                // The height keeps the rw:rh ratio in integer arithmetic: rw=400, rh=300 and width
                // 136 give 300*136/400 = 102.
                newHeight = Math.round(originHeight * newWidth / originWidth);
            }
            logoUrl = ImageUtil.getResizedUrl(logoUrl, newWidth, newHeight, 1);
        }
        return logoUrl;
    }

    void openPage(AttWebPage att) {
        // Does nothing for a null page or for a click that ClickUtil counts as too fast.
        if (!ClickUtil.isFastClick() && att != null) {
            WebViewerParams params = new WebViewerParams();
            params.setUrl(att.getUrl());
            params.setTitle(att.getTitle());
            params.setShowCloseBtnOnForwardPage(1);
            Intent intent = new Intent(this.context, WebAppCommonViewer.class);
            // The viewer reads its address and title from this extra.
            intent.putExtra("webViewerParams", params);
            this.context.startActivity(intent);
        }
    }
}
