import javax.microedition.rms.RecordStore;

/**
 * Keeps the top score table in a record store of its own, as the one string that startApp parses:
 * name@score/name*score~name^score(name)score!name#score%name&score
 */
public class NameStore
{
    private static final String STORE = "names";

    /** The stored table, or null when there is none yet. */
    public static String getName()
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // The table lives in record 1, the first record the store got. A missing store is
            // created empty here.
            String table = store.getNumRecords() > 0 ? new String(store.getRecord(1)) : null;
            store.closeRecordStore();
            return table;
        }
        catch (Exception e)
        {
            // Any store failure reads as no table.
            return null;
        }
    }

    public static void setName(String table)
    {
        try
        {
            RecordStore store = RecordStore.openRecordStore(STORE, true);
            // Written in the platform's default encoding, the same one getName reads it back with.
            byte[] b = table.getBytes();
            if (store.getNumRecords() > 0)
            {
                store.setRecord(1, b, 0, b.length);
            }
            else
            {
                store.addRecord(b, 0, b.length);
            }
            store.closeRecordStore();
        }
        catch (Exception e)
        {
            // A failed save is only logged.
            System.out.println("error in saving names = " + e);
        }
    }
}
