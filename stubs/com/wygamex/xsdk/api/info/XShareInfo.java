// Stand-in for the XSDK ad/share add-on (com.wygamex.xsdk): a share request.
package com.wygamex.xsdk.api.info;

import android.net.Uri;

import java.util.ArrayList;

public class XShareInfo {
    private SharePlatformType sharePlatformType;
    private String shareTitle;
    private String shareText;
    private String[] shareHashTags;
    private String imageUrl;
    private String shareImagePath;
    private ArrayList<Uri> shareImageUris;
    private String shareGroupLabelId;

    public enum SharePlatformType {
        TAPTAP
    }

    public void setSharePlatformType(SharePlatformType v) { sharePlatformType = v; }
    public void setShareTitle(String v) { shareTitle = v; }
    public void setShareText(String v) { shareText = v; }
    public void setShareHashTags(String[] v) { shareHashTags = v; }
    public void setImageUrl(String v) { imageUrl = v; }
    public void setShareImagePath(String v) { shareImagePath = v; }
    public void setShareImageUris(ArrayList<Uri> v) { shareImageUris = v; }
    public void setShareGroupLabelId(String v) { shareGroupLabelId = v; }
}
