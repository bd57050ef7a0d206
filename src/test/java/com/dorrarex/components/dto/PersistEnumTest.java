/*
 * Checks that PersistEnum maps enum constants to the ids in their PersistById annotations and
 * back. It also checks that PersistEnum rejects enums whose constants lack an id or share one.
 */
package com.dorrarex.components.dto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.dorrarex.components.mdm.aidl.apn.ApnAuthType;

import org.junit.Test;

public class PersistEnumTest {
    /**
     * Two has no PersistById, and the test expects getId to throw even for One, which has one.
     */
    private enum Unannotated {
        @PersistById(1) One,
        Two
    }

    /**
     * Both constants claim id 1, so looking up by id is expected to throw rather than pick one.
     */
    private enum Repeated {
        @PersistById(1) One,
        @PersistById(1) Two
    }

    @Test
    public void idsLookUpBothWays() {
        assertEquals(-1, PersistEnum.getId(ApnAuthType.NotSet));
        assertEquals(3, PersistEnum.getId(ApnAuthType.PapOrChap));
        assertEquals(ApnAuthType.Chap, PersistEnum.valuesOf(ApnAuthType.class).getById(2));
        // No constant has id 7, so getById throws IllegalArgumentException instead of returning
        // null.
        assertThrows(IllegalArgumentException.class, () -> PersistEnum.valuesOf(ApnAuthType.class).getById(7));
    }

    @Test
    public void everyConstantNeedsItsOwnId() {
        assertThrows(IllegalArgumentException.class, () -> PersistEnum.getId(Unannotated.One));
        assertThrows(IllegalArgumentException.class, () -> PersistEnum.valuesOf(Repeated.class).getById(1));
    }
}
