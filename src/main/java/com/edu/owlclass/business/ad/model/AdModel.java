/*
 * Holds a serializable copy of one ad entry taken from an ActiveInfoResp, with isVideo telling
 * video ads from the others by type code.
 */
package com.edu.owlclass.business.ad.model;

import com.edu.owlclass.data.ActiveInfoResp;

import java.io.Serializable;

public class AdModel implements Serializable{

  public int type;
  public int id;
  public String picUrl;
  public String title;
  public int interval;
  public String videoUrl;
  

  /**
   * Copies each of the six fields one to one; a null response gives null rather than an empty
   * model, so callers must check the result.
   */
  public static AdModel fromResp(ActiveInfoResp resp) {
    if (resp == null) {
      return null;
    }
    AdModel adModel = new AdModel();
    adModel.type = resp.type;
    adModel.id = resp.id;
    adModel.picUrl = resp.picUrl;
    adModel.title = resp.title;
    adModel.interval = resp.interval;
    adModel.videoUrl = resp.videoUrl;
    return adModel;
  }
  
  public boolean isVideo(){
    return type == 1;
  }

  @Override
  public String toString() {
    return "AdModel{" +
            "picUrl='" + picUrl + '\'' +
            ", id='" + id + '\'' +
            ", type=" + type +
            ", videoUrl='" + videoUrl + '\'' +
            ", interval=" + interval +
            '}';
  }
}
