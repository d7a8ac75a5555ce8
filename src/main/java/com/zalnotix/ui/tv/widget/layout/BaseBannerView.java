package com.zalnotix.ui.tv.widget.layout;

/**
 * {@link BannerView} 的基类，BannerView 的适配器与视图工厂都是它的静态成员。
 */
public class BaseBannerView {
}
