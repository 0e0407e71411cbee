/*
 * Maps a number to the two-digit lowercase hex text of its low byte, for use as a Mapper function.
 */
package app.bridge;

import functions.Mapper;

import java.util.Arrays;

import runtime.LambdaBase;

public final class HexByteMapper extends LambdaBase implements Mapper {
    public static final HexByteMapper zeroArityFormatter = new HexByteMapper(1, 0);
    public static final HexByteMapper oneArityFormatter = new HexByteMapper(1, 1);
    public final int arity;

    public HexByteMapper(int baseArity, int arity) {
        super(baseArity);
        this.arity = arity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.arity) {
            case 0:
                // byteValue keeps the low eight bits, and %02x prints a negative Byte as unsigned.
                // So 255 becomes -1 and then "ff", and 300 becomes 44 and then "2c". Both arity
                // values format the same way.
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
            default:
                return String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(((Number) obj).byteValue())}, 1));
        }
    }
}
