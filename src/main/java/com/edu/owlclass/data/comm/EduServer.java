/*
 * Holds server hosts. The release and test hosts are read once from metadata keys when the class
 * first initializes, while the local host is a fixed literal.
 */
package com.edu.owlclass.data.comm;

import com.lordara.base.app.BaseApplicationLike;
import com.lordara.base.utils.MetaDataUtils;

public class EduServer {
    /**
     * Because the field is static final, this lookup runs once, so a metadata change after class
     * loading has no effect on it.
     */
    public static final String RELEASE_SERVER = MetaDataUtils.getString(BaseApplicationLike.getContext(),
            "MAIN_URL",
            "main.api.example"); // 1.正式环境
    public static final String TEST_SERVER = MetaDataUtils.getString(BaseApplicationLike.getContext(),
            "TEST_URL",
            "test.api.example"); // 2.测试环境
    /**
     * Written directly in the code rather than read from metadata, so changing it requires editing
     * this line.
     */
    public static final String DEBUG_SERVER = "192.168.1.199"; // 3.本地环境
}
