/*
 * Each test runs a main function inside output, which redirects System.out to a buffer, and then
 * checks the printed lines.
 */
package com.syvavel.cyjl

import com.syvavel.cyjl.utils.CyManager
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.PrintStream

/** The two `main`s, on the plain JVM. */
class MainsTest {
    /**
     * The original stream is restored in finally, so a throwing block cannot leave System.out
     * redirected.
     */
    private fun output(block: () -> Unit): String {
        val old = System.out
        val buffer = ByteArrayOutputStream()
        System.setOut(PrintStream(buffer, true, "UTF-8"))
        try {
            block()
        } finally {
            System.setOut(old)
        }
        return buffer.toString("UTF-8")
    }

    @Test
    fun testKtMainPrintsByAgeHighestFirst() {
        // Blank lines are dropped and the others must come in descending order of the number after
        // the comma.
        assertEquals(listOf("zz,5", "cc,4", "aa,3", "bb,2"), output { main() }.lines().filter { it.isNotEmpty() })
    }

    @Test
    fun cyManagerMainPrintsTheCombinedZoomThenChainsThreeIdioms() {
        // main reads D:/cy.txt, which is relative to the working directory here
        val dir = File("D:")
        dir.mkdirs()
        // The copy overwrites any cy.txt left from an earlier run.
        File("src/main/assets/cy.txt").copyTo(File(dir, "cy.txt"), true)
        val text = try {
            output { CyManager.main(arrayOf()) }
        } finally {
            // Removed even when main throws, so the next run starts clean.
            dir.deleteRecursively()
        }
        // Only the first printed line is compared exactly; the rest is searched for the combo
        // line.
        assertEquals("Zoom {start=-4, end=25}", text.lines()[0])
        assertTrue(text.contains("getCYCombo => 第3条"))
    }
}
