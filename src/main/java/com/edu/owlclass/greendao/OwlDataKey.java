/*
 * Builds the string keys under which OwlDataHelper stores each kind of response.
 */
package com.edu.owlclass.greendao;

public class OwlDataKey {

    /**
     * Category 1 keys on typeId and every other category on tagId; for example (1,5,9) gives
     * "homecontent_1_5" and (2,5,9) gives "homecontent_2_9", so calls that differ only in the
     * ignored id share one key.
     */
    public static String getHomeContentUnique(int catId, int typeId, int tagId) {
        if (catId == 1) {
            return "homecontent_" + catId + "_" + typeId;
        } else {
            return "homecontent_" + catId + "_" + tagId;
        }
    }

    public static String getPlayInfoKey(int courseId) {
        return "playinfo_" + courseId;
    }

    public static String getNavUnique() {
        return "owl_nav";
    }
    
    public static String getUserInfoKey() {
        return "user_info";
    }
}
