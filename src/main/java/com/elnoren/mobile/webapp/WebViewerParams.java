/*
 * Bundle of display settings for a web viewer that crosses between screens as a Parcelable. The
 * six strings are written first, then the int flags, then the three booleans encoded as ints. The
 * Parcel constructor reads them back in exactly that order. Callers build an instance with the
 * empty constructor and the setters; each field is plain state with a getter and a setter.
 */
package com.elnoren.mobile.webapp;

import android.os.Parcel;
import android.os.Parcelable;

/** What a web viewer shows and how: the page, the title bar's buttons and the page's behaviour. */
public class WebViewerParams implements Parcelable {

    private String url;
    private String title;
    private String html;
    private String extraUrl;
    private String homeAction;
    private String homeBroadcastAction;
    private int useClientTool;
    private int showWebHomeBtn;
    private int showBackBtnOnFrontPage;
    private int showWebHomeBtnOnFrontPage;
    private int showCloseBtnOnForwardPage;
    private int isOffline;
    private int fullScreenEnable;
    /**
     * -1 unless set; it is parceled like the other fields, so a copy keeps the same value.
     */
    private int cacheMode = -1;
    private boolean canPull;
    private boolean scalability;
    private boolean canLandscape;

    /**
     * For callers that fill the fields through setters. All ints except cacheMode start at 0, and
     * the booleans start at false.
     */
    public WebViewerParams() {
    }

    /**
     * Reads must follow writeToParcel field for field. A new field has to go into both at the same
     * position, or every later field is read into the wrong member.
     */
    protected WebViewerParams(Parcel in) {
        url = in.readString();
        title = in.readString();
        html = in.readString();
        extraUrl = in.readString();
        homeAction = in.readString();
        homeBroadcastAction = in.readString();
        useClientTool = in.readInt();
        showWebHomeBtn = in.readInt();
        showBackBtnOnFrontPage = in.readInt();
        showWebHomeBtnOnFrontPage = in.readInt();
        showCloseBtnOnForwardPage = in.readInt();
        isOffline = in.readInt();
        fullScreenEnable = in.readInt();
        cacheMode = in.readInt();
        // Only 1 reads as true. writeToParcel writes 1 for true and 0 for false, so canPull true
        // is written as 1 and read back as true.
        canPull = in.readInt() == 1;
        scalability = in.readInt() == 1;
        canLandscape = in.readInt() == 1;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Strings go first, in the same order the Parcel constructor reads them; a null string
        // round-trips as null.
        dest.writeString(url);
        dest.writeString(title);
        dest.writeString(html);
        dest.writeString(extraUrl);
        dest.writeString(homeAction);
        dest.writeString(homeBroadcastAction);
        // Then the seven int flags, followed by cacheMode.
        dest.writeInt(useClientTool);
        dest.writeInt(showWebHomeBtn);
        dest.writeInt(showBackBtnOnFrontPage);
        dest.writeInt(showWebHomeBtnOnFrontPage);
        dest.writeInt(showCloseBtnOnForwardPage);
        dest.writeInt(isOffline);
        dest.writeInt(fullScreenEnable);
        dest.writeInt(cacheMode);
        // Booleans are written as 1 or 0 to match the == 1 test on reading.
        dest.writeInt(canPull ? 1 : 0);
        dest.writeInt(scalability ? 1 : 0);
        dest.writeInt(canLandscape ? 1 : 0);
    }

    @Override
    public int describeContents() {
        // No file descriptors are carried, so the value is 0.
        return 0;
    }

    public static final Creator<WebViewerParams> CREATOR = new Creator<WebViewerParams>() {
        @Override
        public WebViewerParams createFromParcel(Parcel in) {
            // Delegates to the protected Parcel constructor, the only place the fields are read
            // from a parcel.
            return new WebViewerParams(in);
        }

        @Override
        public WebViewerParams[] newArray(int size) {
            // The array factory that the Parcel API calls for typed arrays of this class.
            return new WebViewerParams[size];
        }
    };

    /**
     * Plain accessors with no validation; whatever is set here is parceled unchanged.
     */
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getHtml() { return html; }
    public void setHtml(String html) { this.html = html; }
    public String getExtraUrl() { return extraUrl; }
    public void setExtraUrl(String extraUrl) { this.extraUrl = extraUrl; }
    public String getHomeAction() { return homeAction; }
    public void setHomeAction(String homeAction) { this.homeAction = homeAction; }
    public String getHomeBroadcastAction() { return homeBroadcastAction; }
    public void setHomeBroadcastAction(String action) { this.homeBroadcastAction = action; }
    public int getUseClientTool() { return useClientTool; }
    public void setUseClientTool(int useClientTool) { this.useClientTool = useClientTool; }
    public int getShowWebHomeBtn() { return showWebHomeBtn; }
    public void setShowWebHomeBtn(int showWebHomeBtn) { this.showWebHomeBtn = showWebHomeBtn; }
    public int getShowBackBtnOnFrontPage() { return showBackBtnOnFrontPage; }
    public void setShowBackBtnOnFrontPage(int value) { this.showBackBtnOnFrontPage = value; }
    public int getShowWebHomeBtnOnFrontPage() { return showWebHomeBtnOnFrontPage; }
    public void setShowWebHomeBtnOnFrontPage(int value) { this.showWebHomeBtnOnFrontPage = value; }
    public int getShowCloseBtnOnForwardPage() { return showCloseBtnOnForwardPage; }
    public void setShowCloseBtnOnForwardPage(int value) { this.showCloseBtnOnForwardPage = value; }
    public int getIsOffline() { return isOffline; }
    public void setIsOffline(int isOffline) { this.isOffline = isOffline; }
    public int getFullScreenEnable() { return fullScreenEnable; }
    public void setFullScreenEnable(int fullScreenEnable) { this.fullScreenEnable = fullScreenEnable; }
    public int getCacheMode() { return cacheMode; }
    public void setCacheMode(int cacheMode) { this.cacheMode = cacheMode; }
    public boolean isCanPull() { return canPull; }
    public void setCanPull(boolean canPull) { this.canPull = canPull; }
    public boolean isScalability() { return scalability; }
    public void setScalability(boolean scalability) { this.scalability = scalability; }
    public boolean isCanLandscape() { return canLandscape; }
    public void setCanLandscape(boolean canLandscape) { this.canLandscape = canLandscape; }
}
