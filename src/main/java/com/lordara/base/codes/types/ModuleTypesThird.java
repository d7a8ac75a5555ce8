/*
 * Maps the same seven module codes to type lists from a third set of helper classes. The case
 * order differs from the other two tables, which changes nothing because each code matches one
 * case; here 12288 reads NetworkTypesThird.
 */
package com.lordara.base.codes.types;

import com.lordara.base.utils.AppTypesThird;
import com.lordara.base.utils.CodeTypesThird;
import com.lordara.base.utils.DeviceUtils;
import com.lordara.base.utils.FileUtils;
import com.lordara.base.utils.MetaDataTypesThird;
import com.lordara.base.utils.NetworkTypesThird;
import com.lordara.base.utils.ProcessUtils;

public class ModuleTypesThird {
    /**
     * 按模块码返回对应的类型列表，未知模块返回空数组
     */
    public static int[] typesFor(int module) {
        switch (module) {
            case 4096:
                return AppTypesThird.getTypes();
            case 12288:
                return NetworkTypesThird.getTypes();
            case 16384:
                return DeviceUtils.getTypes();
            case 24576:
                return FileUtils.getTypes();
            case 20480:
                return MetaDataTypesThird.getTypes();
            case 8192:
                return ProcessUtils.getTypes();
            case 28672:
                return CodeTypesThird.getTypes();
            // A code outside the seven returns a new empty array instead of null.
            default:
                return new int[]{};
        }
    }
}
