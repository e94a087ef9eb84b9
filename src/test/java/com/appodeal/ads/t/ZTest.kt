/*
 * Checks that a built message survives a byte round trip, and that an appended field unknown to
 * the message is kept and written back unchanged.
 */
package com.appodeal.ads.t

import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Test

@Suppress("DEPRECATION")
class ZTest {
    @Test
    fun aMessageWithItsThreeFieldsAndAnUnknownOneSurvivesTheRoundTrip() {
        val message = z.newBuilder().a("old").setGender("female").a(42).build()
        // Messages compare by value, so equality shows that each field was read back.
        val parsed = z.parser().parseFrom(message.toByteArray())
        assertEquals(message, parsed)
        assertEquals(listOf("old", "female", 42), listOf(parsed.b(), parsed.gender, parsed.a()))

        // field 9 as a varint (tag 9 << 3 = 72) holding 7: unknown to z
        val withUnknown = message.toByteArray() + byteArrayOf(72, 7)
        val reparsed = z.parser().parseFrom(withUnknown)
        // The unknown varint is kept in the parsed message's unknown fields.
        assertEquals(7L, reparsed.unknownFields.getField(9).varintList.single())
        // Byte-equal output shows the unknown field is written back after the known ones.
        assertArrayEquals(withUnknown, reparsed.toByteArray())
    }
}
