/*
 * Holds a key, descriptive strings, three timestamps, a size and a revision for one release. The
 * constructor assigns only key. No method here assigns the other fields, so they stay null or 0,
 * and the getters return those values.
 */
package release;

public class ReleaseInfo {

	private String name;
	private String version;
	private String author;
	private String url;
	private String license;

	private long createdAt;
	private long updatedAt;
	private long expiresAt;

	private long size;
	private long revision;

	private String key;

	public ReleaseInfo(String key) {
		this.key = key;
	}

	public String getKey() {
		return key;
	}

	public long getCreatedAt() {
		return createdAt;
	}

	public long getUpdatedAt() {
		return updatedAt;
	}

	public long getExpiresAt() {
		return expiresAt;
	}

	public long getSize() {
		return size;
	}

	public long getRevision() {
		return revision;
	}

	public String getName() {
		return name;
	}

	public String getVersion() {
		return version;
	}

	public String getAuthor() {
		return author;
	}

	public String getUrl() {
		return url;
	}

	public String getLicense() {
		return license;
	}
}
