package com.edu.owlclass.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class LayoutEntity {


    @Id(autoincrement = true)
    private Long id;
    private String layoutResp;

    @Generated(hash = 16626473)
    public LayoutEntity(Long id, String layoutResp) {
        this.id = id;
        this.layoutResp = layoutResp;
    }

    @Generated(hash = 747113190)
    public LayoutEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLayoutResp() {
        return layoutResp;
    }

    public void setLayoutResp(String layoutResp) {
        this.layoutResp = layoutResp;
    }

    @Override
    public String toString() {
        return "LayoutEntity{" +
                "id=" + id +
                ", layoutResp='" + layoutResp + '\'' +
                '}';
    }
}
