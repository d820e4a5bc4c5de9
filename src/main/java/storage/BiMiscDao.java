/*
 * Abstract DAO that inserts ReleaseInfo rows and counts rows by key.
 */
package storage;

import release.ReleaseInfo;

public abstract class BiMiscDao {
    public abstract void insert(ReleaseInfo entity);

    public abstract int countByKey(String key);
}
