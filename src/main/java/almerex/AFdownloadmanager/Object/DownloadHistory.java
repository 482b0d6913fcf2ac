/*
 * Carries one download-history row between the SQLite data source and the list adapter, with a
 * getter and setter per column and a toString that yields only the file name.
 */
package almerex.AFdownloadmanager.Object;

public class DownloadHistory {
    public String TABLE_DownloadHistory = "DownloadHistory";
    public int _id;
    public String fileName="";
    public Integer Size=0;
    public String  Status="";
    public String Category="";
    public String dateTime="";

    /**
     * Returns the int id widened to long.
     */
    public long getId() {
        return _id;
    }

    public void setId(int id) {
        this._id = id;
    }
    public void setSize(Integer size) {
        this.Size = size;
    }

    /**
     * Unboxes Size, so Size must be non-null when this is called.
     */
    public int getSize() {
        return Size;
    }
    public String getFileName() {
        return fileName;
    }

    public void setFileName(String FileName) {
        this.fileName = FileName;
    }

    public String getStatus() {
        return Status;
    }

    public void setStatus(String status) {
        this.Status = status;
    }

    public String getCategory() {
        return Category;
    }

    public void setCategory(String category) {
        this.Category = category;
    }

    public String getDateTime()
    {return  dateTime;}
    public  void  setDateTime(String DateTime){this.dateTime=DateTime;}

    /**
     * A widget that renders this object through toString shows just the file name.
     */
    @Override
    public String toString() {
        return fileName;
    }
}
