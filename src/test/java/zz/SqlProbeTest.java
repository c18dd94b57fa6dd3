package zz;
import android.database.sqlite.SQLiteDatabase;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import static org.junit.Assert.*;
@RunWith(RobolectricTestRunner.class)
public class SqlProbeTest {
  @Test public void sqlite() {
    SQLiteDatabase db = SQLiteDatabase.create(null);
    db.execSQL("create table t(a text)");
    db.execSQL("insert into t values('x')");
    android.database.Cursor c = db.rawQuery("select a from t", null);
    assertTrue(c.moveToFirst());
    assertEquals("x", c.getString(0));
    System.out.println("SQLITE OK " + System.getProperty("os.arch"));
  }
}
