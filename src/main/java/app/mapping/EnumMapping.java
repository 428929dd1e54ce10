package app.mapping;

public abstract class EnumMapping {
    public static final int[] $SwitchMap$metadata$ClassHeader$Kind = new int[metadata.ClassHeader.Kind.values().length];

    static {
        // Only these two kinds get nonzero entries; all others stay zero.
        $SwitchMap$metadata$ClassHeader$Kind[metadata.ClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$metadata$ClassHeader$Kind[metadata.ClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
