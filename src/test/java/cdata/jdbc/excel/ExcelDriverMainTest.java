package cdata.jdbc.excel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import BelroRio.LicenseValidator;

class ExcelDriverMainTest
{
  @TempDir
  File dir;

  /** Runs main in this JVM, for the jobs that do not exit, and returns what it printed. */
  static String main(String... args)
  {
    PrintStream out = System.out;
    ByteArrayOutputStream buf = new ByteArrayOutputStream();
    System.setOut(new PrintStream(buf, true));
    try
    {
      ExcelDriverMain.main(args);
    }
    finally
    {
      System.setOut(out);
    }
    return buf.toString();
  }

  /** Runs the program as a user does, headless, and checks its exit code. */
  String run(int exit, String... args) throws Exception
  {
    List<String> cmd = new ArrayList<String>(Arrays.asList(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
        "-cp", System.getProperty("java.class.path"), ExcelDriverMain.class.getName()));
    cmd.addAll(Arrays.asList(args));
    File out = new File(dir, "out.txt");
    assertEquals(exit, new ProcessBuilder(cmd).redirectErrorStream(true).redirectOutput(out).start().waitFor());
    return new String(Files.readAllBytes(out.toPath()));
  }

  String book() throws Exception
  {
    File f = new File(dir, "book.xlsx");
    try (XSSFWorkbook wb = new XSSFWorkbook(); FileOutputStream os = new FileOutputStream(f))
    {
      Sheet s = wb.createSheet("Sheet1");
      s.createRow(0).createCell(0).setCellValue("a");
      s.createRow(1).createCell(0).setCellValue(1);
      wb.write(os);
    }
    return "jdbc:excel:ExcelFile=" + f;
  }

  @Test
  void build()
  {
    assertEquals("7037", main("-build").trim());
  }

  @Test
  void version()
  {
    assertTrue(main("-version").contains("(Build: 19.0.7037.0)"));
  }

  @Test
  void nodeIdIsTheSameEachRun()
  {
    String s = main("-nodeid");
    assertTrue(s.matches("Hostname: \\S+\tNodeId: [0-9A-F]{8}\\R"), s);
    assertEquals(s, main("-nodeid"));
  }

  @Test
  void installRefusesTheKeyAndEndsOnAnEmptyAnswer()
  {
    InputStream in = System.in;
    System.setIn(new ByteArrayInputStream("ABCD-1234\n\n".getBytes()));
    try
    {
      String s = main("-install");
      assertTrue(s.contains("Key refused. " + LicenseValidator.getLicenseDesc()), s);
      assertTrue(s.endsWith("No key given: no licence installed." + System.lineSeparator()), s);
    }
    finally
    {
      System.setIn(in);
    }
  }

  @Test
  void queryPrintsColumnsThenRows() throws Exception
  {
    String[] lines = main("-c", book(), "-q", "SELECT TableName FROM sys_tables").split("\\R");
    assertEquals(Arrays.asList("TableName", "Sheet1"), Arrays.asList(lines));
  }

  @Test
  void dataQueryMeetsTheLicenceCheck() throws Exception
  {
    String s = run(255, "-c", book(), "-q", "SELECT * FROM Sheet1");
    assertTrue(s.startsWith("Error: ") && s.contains(LicenseValidator.getLicenseDesc()), s);
  }

  @Test
  void queryOnAMissingFilePrintsTheError() throws Exception
  {
    assertTrue(run(255, "-c", "jdbc:excel:ExcelFile=" + new File(dir, "none.xlsx"), "-q", "SELECT * FROM sys_tables").startsWith("Error: "));
  }

  @Test
  void noOptionWithoutADisplaySaysSo() throws Exception
  {
    assertEquals("It can't display the UI in a headless machine." + System.lineSeparator(), run(0));
  }
}
