/*
 * Builds an INSERT OR REPLACE statement writing the given hash as identity_hash with id 42.
 */
package app.room;

public abstract class RoomMasterTable {

    public static String createInsertHashQuery(String hash) {
        return "INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '" + hash + "')";
    }

}
