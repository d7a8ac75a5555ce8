package com.edu.owlclass.view;

public interface Slot2<T> {
    /**
     * 绑定slot数据
     *
     * @param data 显示的数据
     */
    void bind(T data, int position, int total);

    /**
     * 获取类型标签
     *
     * @return 类型标签
     */
    String getSlotType();

    /**
     * 设置自身是否需要显示选中状态
     */
    void setItemSelected(boolean selected);

    /**
     * Marker type that declares no members.
     */
    interface SlotMarker {}
}
