/*
 * Checks loading of config/smoking.json. Edited values are kept, and missing fields get defaults
 * that are written back to the file. Invalid values are corrected. A malformed file falls back to
 * defaults and logs an error.
 */
package com.welletia;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Files;

import org.junit.jupiter.api.Test;

/** Job 2: config/smoking.json read at start, completed, corrected. */
class ConfigTest extends ModTest {

    @Test
    void anEditedFileIsReadAndItsMissingFieldsAreWrittenBack() throws Exception {
        // Only two fields are given, so coMax must come from its default of 15.0 and appear in the
        // rewritten file.
        Files.writeString(CONFIG, "{\"timeScale\": 2.5, \"cancerThreshold\": 200}");

        SmokingConfig.load();

        assertEquals(2.5, SmokingConfig.get().timeScale);
        assertEquals(200.0, SmokingConfig.get().cancerThreshold);
        assertEquals(15.0, SmokingConfig.get().coMax);
        assertTrue(Files.readString(CONFIG).contains("\"coMax\": 15.0"));
    }

    @Test
    void validateCorrectsBadValues() throws Exception {
        Files.writeString(CONFIG, "{\"timeScale\": 0, \"coughThreshold\": 50, \"cancerThreshold\": 50,"
                + " \"withdrawalPeakDays\": 5, \"withdrawalTotalDays\": 5, \"chainSmokerMaxLevel\": 0}");

        SmokingConfig.load();

        SmokingConfig cfg = SmokingConfig.get();
        assertEquals(1.0, cfg.timeScale);
        // A cancerThreshold equal to the coughThreshold of 50 is rejected and becomes 200.
        // timeScale 0 becomes 1.0 and chainSmokerMaxLevel 0 becomes 1.
        assertEquals(200.0, cfg.cancerThreshold, "not above the cough threshold");
        assertEquals(5.0, cfg.withdrawalTotalDays, "equal to the peak is allowed");
        assertEquals(1, cfg.chainSmokerMaxLevel);

        Files.writeString(CONFIG, "{\"withdrawalPeakDays\": 5, \"withdrawalTotalDays\": 4}");
        SmokingConfig.load();
        // A total of 4 below the peak of 5 is replaced by 20.0, while a total equal to the peak
        // was kept above.
        assertEquals(20.0, SmokingConfig.get().withdrawalTotalDays);
    }

    @Test
    void aBrokenFileGivesTheDefaultsAndAnErrorInTheLog() throws Exception {
        // The JSON is cut off after a comma so parsing fails.
        Files.writeString(CONFIG, "{\"timeScale\": 3.0,");
        PrintStream err = System.err;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        // System.err is swapped for a buffer to capture the log line. It is restored in finally so
        // the stream is back even if load throws.
        System.setErr(new PrintStream(log, true, "UTF-8"));
        try {
            SmokingConfig.load();
        } finally {
            System.setErr(err);
        }

        // timeScale is 1.0, not the 3.0 written in the broken file.
        assertEquals(1.0, SmokingConfig.get().timeScale);
        assertTrue(log.toString("UTF-8").contains("ERROR welletia - [Smoking Mod] 配置载入失败"), log.toString("UTF-8"));
    }
}
