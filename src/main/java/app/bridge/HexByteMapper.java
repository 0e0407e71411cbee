/*
 * Maps a number to the two-digit lowercase hex text of its low byte, for use as a Mapper function.
 */
package app.bridge;

import functions.Mapper;

import runtime.LambdaBase;

public final class HexByteMapper extends LambdaBase implements Mapper {
    public static final HexByteMapper kindZeroFormatter = new HexByteMapper(1, 0);
    public static final HexByteMapper kindOneFormatter = new HexByteMapper(1, 1);
    public final int kind;

    public HexByteMapper(int arity, int kind) {
        super(arity);
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                // byteValue keeps the low eight bits, and %02x prints a negative Byte as unsigned.
                // So 255 becomes -1 and then "ff", and 300 becomes 44 and then "2c". Both kind
                // values format the same way.
                return String.format("%02x", ((Number) obj).byteValue());
            default:
                return String.format("%02x", ((Number) obj).byteValue());
        }
    }
}
