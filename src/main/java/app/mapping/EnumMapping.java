package app.mapping;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

public abstract class EnumMapping {
    public static final int[] $SwitchMap$metadata$ClassHeader$Kind = new int[KotlinClassHeader.Kind.values().length];

    static {
        // Only these two kinds get nonzero entries; all others stay zero.
        $SwitchMap$metadata$ClassHeader$Kind[KotlinClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$metadata$ClassHeader$Kind[KotlinClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
