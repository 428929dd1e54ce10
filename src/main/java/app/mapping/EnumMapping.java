/*
 * Maps each KotlinClassHeader.Kind ordinal to a case number for switching on Kind:
 * MULTIFILE_CLASS_PART gives 1, FILE_FACADE gives 2, and every other kind keeps the array default
 * 0.
 */
package app.mapping;

import kotlin.reflect.jvm.internal.impl.load.kotlin.header.KotlinClassHeader;

public abstract class EnumMapping {
    public static final int[] $SwitchMap$kotlin$reflect$jvm$internal$impl$load$kotlin$header$KotlinClassHeader$Kind = new int[KotlinClassHeader.Kind.values().length];

    static {
        $SwitchMap$kotlin$reflect$jvm$internal$impl$load$kotlin$header$KotlinClassHeader$Kind[KotlinClassHeader.Kind.MULTIFILE_CLASS_PART.ordinal()] = 1;
        $SwitchMap$kotlin$reflect$jvm$internal$impl$load$kotlin$header$KotlinClassHeader$Kind[KotlinClassHeader.Kind.FILE_FACADE.ordinal()] = 2;
    }
}
