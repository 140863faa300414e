package unnamed;

import java.io.ByteArrayInputStream;

import pl.ctsms.tower.PlantsMidlet;

// Wraps a ByteArrayInputStream with typed-read helpers corresponding to DataWriter.
final public class DataReader extends ByteArrayInputStream {
    /**
     * Counts only bytes taken through the typed reads below.
     */
    private int bytesRead = 0;

    // Builds a reader over the supplied byte array.
    public DataReader(byte[] b) {
        super(b);
    }

    // Reads a single boolean byte.
    public final boolean readBoolean() {
        boolean r;
        // read() gives -1 at the end of the buffer, which counts as true here.
        int value = read();
        this.bytesRead++;
        if (value != 0) {
            r = true;
        } else {
            r = false;
        }
        return r;
    }

    // Reads a 32-bit int via the shared scratch buffer.
    public final int readInt() {
        try {
            // The scratch buffer is shared, so its content is converted before any other read
            // reuses it. The count grows by 4 even on a short read.
            read(PlantsMidlet.getInt32Buffer());
            this.bytesRead += 4;
            return (int) PlantsMidlet.bytesToLong(PlantsMidlet.getInt32Buffer());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Reads a 64-bit long via the shared scratch buffer.
    public final long readLong() {
        try {
            read(PlantsMidlet.getInt64Buffer());
            this.bytesRead += 8;
            return PlantsMidlet.bytesToLong(PlantsMidlet.getInt64Buffer());
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
