package com.edu.owlclass.data;

/**
 * <b>This class for packaging active info response </b>
 */

public class ActiveInfoResp {
    /**
     * This is the id of the active
     */
    public int id;

    /**
     * An enumerated value for picture type
     */
    public int type;

    /**
     * Layout name
     */
    public String pageName;

    /**
     * The pic url
     */
    public String picUrl;

    /**
     * The video url
     */
    public String videoUrl;

    /**
     * The active's title
     */
    public String title;

    /**
     * The picture or the video playback length
     */
    public int interval;

    /**
     * Prints every field. Update it whenever a field is added, so logs keep matching what the
     * response holds.
     */
    @Override
    public String toString() {
        return "ActiveInfoResp{" +
                "id=" + id +
                ", type=" + type +
                ", pageName='" + pageName + '\'' +
                ", picUrl='" + picUrl + '\'' +
                ", videoUrl='" + videoUrl + '\'' +
                ", title='" + title + '\'' +
                ", interval=" + interval +
                '}';
    }
}
