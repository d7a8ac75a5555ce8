package com.edu.owlclass.greendao;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class OwlData {


    @Id(autoincrement = true)
    private Long id;
    /**
     * 唯一标识
     */
    private String dataUnique;
    private String updateDate;
    private String dataResp;

    @Generated(hash = 1585787565)
    public OwlData(Long id, String dataUnique, String updateDate, String dataResp) {
        this.id = id;
        this.dataUnique = dataUnique;
        this.updateDate = updateDate;
        this.dataResp = dataResp;
    }

    @Generated(hash = 471686857)
    public OwlData() {
    }

    public String getDataResp() {
        return dataResp;
    }

    public String getDataUnique() {
        return dataUnique;
    }

    public Long getId() {
        return id;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setDataResp(String dataResp) {
        this.dataResp = dataResp;
    }

    public void setDataUnique(String dataUnique) {
        this.dataUnique = dataUnique;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    @Override
    public String toString() {
        return "OwlData{" +
                "id=" + id +
                ", dataUnique='" + dataUnique + '\'' +
                ", updateDate='" + updateDate + '\'' +
                ", dataResp='" + dataResp + '\'' +
                '}';
    }
}
