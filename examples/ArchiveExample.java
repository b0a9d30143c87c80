import com.ibm.archiveaccessor.filestore.FileBucketAccessorException;
import com.ibm.archiveaccessor.filestore.PackagedFileBucketAccessor;
import com.ibm.archiveaccessor.jarfileaccessor.JarFileAccessor;
import com.ibm.archiveaccessor.zipfileaccessor.ZipFileAccessor;

/**
 * Creates ARCHIVE from SOURCE_DIR, lists it and extracts it into TARGET_DIR.
 * A name that ends in ".jar" makes a jar, any other a zip.
 */
public class ArchiveExample {

	/**
	 * Runs the example.
	 * @param args ARCHIVE SOURCE_DIR TARGET_DIR
	 */
	public static void main(String[] args) {
		try {
			PackagedFileBucketAccessor accessor;
			if (args[0].endsWith(".jar")) {
				JarFileAccessor jar = new JarFileAccessor();
				jar.setArchiveName(args[0]);
				accessor = jar;
			} else {
				ZipFileAccessor zip = new ZipFileAccessor();
				zip.setArchiveName(args[0]);
				accessor = zip;
			}
			accessor.setDefaultDirectory(args[1]);
			accessor.create();
			String[] names = accessor.contents();
			for (int i = 0; i < names.length; i++) {
				System.out.println(names[i]);
			}
			accessor.setDefaultDirectory(args[2]);
			accessor.extract();
			accessor.close();
		} catch (FileBucketAccessorException e) {
			System.out.println(e.getMessage());
		}
	}
}
