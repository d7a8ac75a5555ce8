/*
 * Meal detail reply: display fields, purchase state, one button image per state and the MealBean
 * list. The purchase state lives in the int isBuy. getBuyStatusString turns it into a Chinese
 * label, and getIsBuy reduces it to a yes/no for the purchased case alone. canBuy is a separate
 * field and nothing here derives it from isBuy.
 */
package com.edu.owlclass.data;

import com.edu.owlclass.data.bean.MealBean;

import java.util.List;

public class MealDetailResp {

    public int mealId;
    public String name;
    public String showName;
    public String source;
    public String bg;
    public String price;
    public String grade;
    /**
     * 0 not bought, 1 bought, 2 taken off sale, as mapped in getBuyStatusString.
     */
    public int isBuy;
    public String buyBtNor;         //套餐按钮图片-未购买
    public String buyBtFoc;         //套餐按钮图片-未购买焦点
    public String boughtBt;         //套餐按钮图片—已购买
    public String soldBt;           //套餐按钮图片-已下架
    public int effectiveDays;
    public List<MealBean> list;

    /**
     * Not printed by toString.
     */
    public boolean canBuy;

    /**
     * Maps each known isBuy code to its label. Any other value, such as 3 or -1, falls to the
     * default "未知" label, so the result is never null or empty.
     */
    public String getBuyStatusString() {
        String status = "";
        switch (isBuy) {
            case 0:
                status = "未购买";
                break;
            case 1:
                status = "已购买";
                break;
            case 2:
                status = "已下架";
                break;
            default:
                status = "未知";
                break;
        }
        return status;
    }

    /**
     * True only for code 1; both 0 and 2 (off sale) give false, so false does not mean the meal
     * can be bought.
     */
    public boolean getIsBuy() {
        return isBuy == 1;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("MealDetailResp{");
        sb.append("mealId=").append(mealId);
        sb.append(", name='").append(name).append('\'');
        sb.append(", showName='").append(showName).append('\'');
        sb.append(", source='").append(source).append('\'');
        sb.append(", bg='").append(bg).append('\'');
        sb.append(", price='").append(price).append('\'');
        sb.append(", grade='").append(grade).append('\'');
        sb.append(", isBuy=").append(isBuy);
        sb.append(", buyBtNor='").append(buyBtNor).append('\'');
        sb.append(", buyBtFoc='").append(buyBtFoc).append('\'');
        sb.append(", boughtBt='").append(boughtBt).append('\'');
        sb.append(", soldBt='").append(soldBt).append('\'');
        sb.append(", effectiveDays=").append(effectiveDays);
        sb.append(", list=").append(list);
        sb.append('}');
        return sb.toString();
    }
}
