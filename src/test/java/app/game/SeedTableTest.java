/*
 * Checks SeedTable loading its three binary tables through libGDX internal files. filesIn swaps
 * Gdx.files for a proxy that turns every call into a file in a temporary directory. dir writes the
 * same seed bytes to seeds.dat and easy.dat and the daily bytes to daily.dat. tearDown puts back
 * the Gdx.files captured when the test instance was built.
 */
package app.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Files;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.files.FileHandle;
import java.io.File;
import java.lang.reflect.Proxy;
import org.junit.After;
import org.junit.Test;

public class SeedTableTest {
  /** Internal files come from dir. */
  static void filesIn(File dir) {
    // The proxy ignores which Files method was called and takes the first argument as a file name,
    // so every lookup resolves to a file in dir.
    Gdx.files = (Files) Proxy.newProxyInstance(Files.class.getClassLoader(), new Class<?>[] {Files.class},
        (proxy, method, args) -> new FileHandle(new File(dir, (String) args[0])));
  }

  static File dir(byte[] seeds, byte[] daily) throws Exception {
    File dir = java.nio.file.Files.createTempDirectory("seeds").toFile();
    java.nio.file.Files.write(new File(dir, "seeds.dat").toPath(), seeds);
    java.nio.file.Files.write(new File(dir, "easy.dat").toPath(), seeds);
    java.nio.file.Files.write(new File(dir, "daily.dat").toPath(), daily);
    return dir;
  }

  /**
   * Captured when the test instance is constructed, before any test swaps Gdx.files.
   */
  private final Files before = Gdx.files;

  @After
  public void tearDown() {
    Gdx.files = before;
  }

  @Test
  public void picksOnlySetBitsAndTheDailySeedByDate() throws Exception {
    // The daily table holds 1095 entries of four bytes each.
    byte[] daily = new byte[1095 * 4];
    daily[40] = 1; // day 10: bytes 01 02 00 00
    daily[41] = 2;
    // The seed bytes have one set bit, bit 5 of byte 1, which is bit index 1 * 8 + 5 = 13, so
    // every draw from either table must return 13.
    filesIn(dir(new byte[] {0, 0x20, 0}, daily));
    SeedTable table = new SeedTable();
    table.load();
    for (int i = 0; i < 20; i++) {
      assertEquals(13, table.nextSeed());
      assertEquals(13, table.nextEasySeed());
    }
    // Month 0 is January, so January 11, 2016 is entry 10, which reads little-endian as 1 + 2 *
    // 256 = 513. The next day reads the zero entry 11. With 2016 a leap year, January 10, 2019
    // lies 1095 days after January 10, 2016.
    assertEquals(513, table.getSeedAt(2016, 0, 11));
    assertEquals(0, table.getSeedAt(2016, 0, 12));
    assertEquals(513, table.getSeedAt(2019, 0, 10)); // 1095 days later the table repeats
  }

  @Test
  public void aZeroLengthFileThrows() throws Exception {
    filesIn(dir(new byte[] {1}, new byte[0]));
    // An empty daily table must make load fail, and the message must name the file.
    RuntimeException e = assertThrows(RuntimeException.class, () -> new SeedTable().load());
    assertTrue(e.getMessage().contains("daily.dat"));
  }

  @Test
  public void theShippedTablesLoad() throws Exception {
    // The shipped tables are found through the directory that holds the seeds.dat resource on the
    // test classpath.
    filesIn(new File(SeedTableTest.class.getResource("/seeds.dat").toURI()).getParentFile());
    SeedTable table = new SeedTable();
    table.load();
    int seed = table.nextSeed();
    assertTrue(seed >= 0 && seed < 4096 * 8);
    assertEquals(10, table.getSeedAt(2016, 0, 11));
  }
}
