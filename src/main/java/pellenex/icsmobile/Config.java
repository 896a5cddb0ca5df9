package pellenex.icsmobile;

public class Config {
    // File upload url
    public static final String FILE_UPLOAD_URL = "https://www.portal.example/level3/mobilefile/fileUpload.php";

    // Directory name to store captured images and videos
    public static final String IMAGE_DIRECTORY_NAME = "Android File Upload";
    /**
     * Base folder of the server scripts.
     */
    public static final String PHP_FILE_URL = "https://www.portal.example/level3/mobilefile/";
}
