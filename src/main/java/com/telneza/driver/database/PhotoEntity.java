/*
 * Room entity for one stored photo: its image as a string, its file name, and the links that tie
 * it to an error (error_no, error_id), to a low-temperature cage record and to a task. PhotoDao
 * selects rows by task and by a non-null error_no, and removes photos whose error_no is still
 * null. copyToData converts a row into a DataPhoto for display, building a Bitmap from img along
 * the way.
 */
package com.telneza.driver.database;

import android.graphics.Bitmap;

import androidx.room.Entity;
import androidx.room.PrimaryKey;

import com.telneza.driver.data.DataPhoto;
import com.telneza.driver.utils.Utils;

@Entity
public class PhotoEntity {

    @PrimaryKey(autoGenerate = true)
    private Long id;
    public Long getId(){ return id; };
    public void setId(Long id){ this.id = id; }

    private String type;
    public String getType(){ return type; };
    public void setType(String type){ this.type = type; }

    // 檔案名稱
    private String filename;
    public String getFilename(){ return filename; };
    public void setFilename(String filename){ this.filename = filename; }

    // 圖片
    private String img;
    public String getImg(){ return img; };
    public void setImg(String img){ this.img = img; }

    /**
     * Null until the photo is attached to an error; PhotoDao's task queries skip such rows, and
     * deletePhotoWhereErrorNoIsNull clears them.
     */
    private String error_no;
    public String getError_no(){ return error_no; }
    public void setError_no(String error_no){ this.error_no = error_no; }

    // 故障ID
    private Long error_id;
    public Long getError_id(){ return error_id; }
    public void setError_id(Long error_id){ this.error_id = error_id; }

    private String url;
    public String getUrl(){ return url; }
    public void setUrl(String url){ this.url = url; }

    /**
     * Holds the id of a LowTempCageRecordEntity row; PhotoDao loads, stamps and deletes photos by
     * this value.
     */
    private Long lowTempCageRecordEntityId;
    public Long getLowTempCageRecordEntityId(){ return lowTempCageRecordEntityId; }
    public void setLowTempCageRecordEntityId(Long lowTempCageRecordEntityId){ this.lowTempCageRecordEntityId = lowTempCageRecordEntityId; }

    /**
     * PhotoDao matches this exactly against carCheck, carError, stackerCheck, stackerError and
     * lowTempCage.
     */
    private String task;
    public String getTask(){ return task; }
    public void setTask(String task){ this.task = task; }

    private String user_type;
    public String getUser_type(){ return user_type; }
    public void setUser_type(String user_type){ this.user_type = user_type; }

    /**
     * Prints only id, type, filename, error_no, error_id and user_type; img, url, task and the
     * cage link are left out.
     */
    @Override
    public String toString(){
        String  result =  "" ;
                result += "PhotoEntity : {" ;
                result += "id = " + this.id + "," ;
                result += "type = " + this.type + "," ;
                result += "filename = " + this.filename + "," ;
                result += "error_no = " + this.error_no + "," ;
                result += "error_id = " + this.error_id + "," ;
                result += "user_type = " + this.user_type + "}";
        return result;
    }

    public DataPhoto copyToData(){
        DataPhoto dataPhoto = new DataPhoto();
        // id is unboxed here, so the entity must already have one, as rows read from the database
        // do; a null id throws NullPointerException.
        dataPhoto.setId(this.getId().intValue());
        dataPhoto.setFilename(this.getFilename());
        Bitmap bitmap = Utils.convertString2Bmp(this.getImg());
        dataPhoto.setBitmap(bitmap);
        dataPhoto.setType(this.getType());
        dataPhoto.setImg(this.getImg());
        dataPhoto.setUrl(this.getUrl());
        dataPhoto.setError_no(this.getError_no());
        dataPhoto.setError_id(this.getError_id());
        dataPhoto.setLowTempCageRecordEntityId(this.getLowTempCageRecordEntityId());
        dataPhoto.setTask(this.task);
        dataPhoto.setUser_type(this.user_type);

        return dataPhoto;
    }

}
