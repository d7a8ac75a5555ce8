/*
 * Maps the same seven module codes as ModuleTypes to type lists, but from a different set of
 * helper classes, so 4096 yields NetworkUtils types here and AppUtils types there.
 */
package com.lordara.base.codes.types;

import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.AppUtils2;
import com.lordara.base.utils.DeviceTypesSecond;
import com.lordara.base.utils.FileTypesSecond;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MetaDataUtils;
import com.lordara.base.utils.NetworkUtils;

public class ModuleTypesSecond {
    /**
     * 按模块码返回对应的类型列表，未知模块返回空数组
     */
    public static int[] typesFor(int module) {
        switch (module) {
            case 4096:
                return NetworkUtils.getTypes();
            case 28672:
                return FileUtils.getExtraTypes();
            case 24576:
                return DeviceTypesSecond.getTypes();
            case 16384:
                return FileTypesSecond.getTypes();
            case 20480:
                return MetaDataUtils.getTypes();
            case 12288:
                return CodeUtils.getTypes();
            case 8192:
                return AppUtils2.getTypes();
            // Any other code yields a fresh empty array, never null.
            default:
                return new int[]{};
        }
    }
}
