package com.seldario.standard10.model;

import com.google.gson.annotations.SerializedName;

/**
 * One page of the flash banner, from banner.json. The keys are snake_case as they appear in the
 * JSON.
 */
public class FlashBanner {

    @SerializedName("thumb_url")
    private String thumb_url = "";
    /**
     * 1 opens the video at video_link; any other value opens the image at image_url.
     */
    @SerializedName("is_video")
    private int is_video = 0;
    @SerializedName("video_link")
    private String video_link = "";
    @SerializedName("image_url")
    private String image_url = "";

    public String getThumb_url() {
        return thumb_url;
    }

    public int getIs_video() {
        return is_video;
    }

    public String getVideo_link() {
        return video_link;
    }

    public String getImage_url() {
        return image_url;
    }
}
