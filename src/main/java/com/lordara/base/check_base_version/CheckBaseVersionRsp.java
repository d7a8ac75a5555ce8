/*
 * Holds the parsed result of the base library version check, which CheckBaseVersionTask reads as
 * its typed response, and formats the update notes for the dialog text.
 */
package com.lordara.base.check_base_version;

import java.io.Serializable;
import java.util.Arrays;

public class CheckBaseVersionRsp implements Serializable {
    public long baseVersion;
    public long forceVersion;
    public boolean isShowDialog;
    public String[] desc;
    public String[] appBlackList;

    /**
     * 格式化版本描述内容
     *
     * @return 带序号的描述文本，无描述时为空串
     */
    public String descriptions() {
        // A null or empty desc yields the empty string; otherwise each entry gets a one-based
        // number and its own line, so {"fix A", "fix B"} becomes "1. fix A\n2. fix B\n".
        if (desc != null && desc.length > 0) {
            final StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < desc.length; i++) {
                stringBuilder.append(i + 1).append(". ").append(desc[i]).append("\n");
            }
            return stringBuilder.toString();
        }
        return "";
    }

    @Override
    public String toString() {
        return "CheckBaseVersionRsp{" +
                "baseVersion=" + baseVersion +
                ", forceVersion=" + forceVersion +
                ", isShowDialog=" + isShowDialog +
                ", desc=" + Arrays.toString(desc) +
                ", appBlackList=" + Arrays.toString(appBlackList) +
                '}';
    }
}
