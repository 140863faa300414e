package unnamed;

import java.io.ByteArrayOutputStream;

import pl.ctsms.tower.PlantsMidlet;

// Typed write helpers matching DataReader.
final public class DataWriter extends ByteArrayOutputStream {

    // Writes a 1-byte boolean flag.
    public final void writeBoolean(boolean b) {
        write(b ? 1 : 0);
    }

    // Writes a 32-bit int.
    public final void writeInt(int i) {
        // write(byte[]) is inherited with a declared IOException, which is caught and rethrown
        // unchanged.
        try {
            // Uses the helper pair that DataReader decodes with, so the byte order matches.
            // readInt expects exactly 4 bytes.
            write(PlantsMidlet.longToBytes(i, 4));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Writes a 64-bit long.
    public final void writeLong(long l) {
        try {
            write(PlantsMidlet.longToBytes(l, 8));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any exception unchanged without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
