// Stand-in for cn.finalteam.galleryfinal.model.PhotoInfo (GalleryFinal library, not served by any
// registry): one picked or taken photo, identified by its file path.
package cn.finalteam.galleryfinal.model;

public class PhotoInfo {

    private String photoPath;

    public String getPhotoPath() {
        return photoPath;
    }

    public void setPhotoPath(String photoPath) {
        this.photoPath = photoPath;
    }
}
