/*
 * Maps a module code to its list of type values, and each of the seven known codes delegates to a
 * different helper class.
 */
package com.lordara.base.codes.types;

import com.lordara.base.utils.AppUtils;
import com.lordara.base.utils.CodeUtils;
import com.lordara.base.utils.DeviceTypes;
import com.lordara.base.utils.FileTypes;
import com.lordara.base.utils.Md5Utils;
import com.lordara.base.utils.MetaDataTypes;
import com.lordara.base.utils.ProcessTypes;

public class ModuleTypes {
    /**
     * 按模块码返回对应的类型列表，未知模块返回空数组
     */
    public static int[] typesFor(int module) {
        switch (module) {
            case 4096:
                return AppUtils.getTypes();
            case 28672:
                return CodeUtils.getExtraTypes();
            case 24576:
                return DeviceTypes.getTypes();
            case 16384:
                return FileTypes.getTypes();
            case 20480:
                return MetaDataTypes.getTypes();
            case 12288:
                return Md5Utils.getExtraTypes();
            case 8192:
                return ProcessTypes.getTypes();
            // An unknown code gets a new empty array rather than null, so callers can loop over
            // the result without a null check.
            default:
                return new int[]{};
        }
    }
}
