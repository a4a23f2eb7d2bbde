package com.velvoto.emc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import com.velvoto.emc.common.WirelessCoreTier;

import net.minecraftforge.standin.Launcher;
import org.junit.jupiter.api.Test;

class StartTest {
    @Test
    void startRegistersTheModRunsConsoleCommandsAndEndsAtEndOfInput() throws Exception {
        InputStream in = System.in;
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        try {
            System.setIn(new ByteArrayInputStream("velvoto_emc reload\nvelvoto_emc nothing\n".getBytes(StandardCharsets.UTF_8)));
            System.setOut(new PrintStream(printed, true, StandardCharsets.UTF_8));
            Launcher.main(new String[0]);
        } finally {
            System.setIn(in);
            System.setOut(out);
        }
        String[] lines = printed.toString(StandardCharsets.UTF_8).split("\\R");
        assertTrue(lines[0].matches("\\[stand-in] velvoto_emc is running: [1-9][0-9]* items registered, Dev logged in as operator\\..*"), lines[0]);
        assertEquals("Reloaded and normalized gameplay.json.", lines[1]);
        assertEquals("Unknown or incomplete command: velvoto_emc nothing", lines[2]);
        assertEquals("[stand-in] stopped.", lines[3]);
        assertEquals(WirelessCoreTier.IV, ((WirelessCoreItem) VelvotoEMC.WIRELESS_CORE_T4.get()).tier());
    }
}
