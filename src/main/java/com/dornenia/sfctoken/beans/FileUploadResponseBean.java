package com.dornenia.sfctoken.beans;

/**
 * Stands in for the bare reply of the file upload (no BaseResBean envelope): out_data holds the
 * server-relative url of the stored file.
 */
public class FileUploadResponseBean {

    private OutDataBean out_data;

    public OutDataBean getOut_data() {
        return out_data;
    }

    public void setOut_data(OutDataBean out_data) {
        this.out_data = out_data;
    }

    public static class OutDataBean {

        private String fileUrl;

        public String getFileUrl() {
            return fileUrl;
        }

        public void setFileUrl(String fileUrl) {
            this.fileUrl = fileUrl;
        }
    }
}
