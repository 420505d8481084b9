package com.tridium.bql;

import static org.junit.jupiter.api.Assertions.*;

import com.tridium.bql.expression.BAggregateFunction;
import com.tridium.bql.expression.BBqlFunction;
import com.tridium.bql.expression.BPath;
import com.tridium.bql.expression.ExprEngine;
import com.tridium.bql.projection.SomeProjection;
import com.tridium.sys.Nre;

import java.security.InvalidParameterException;

import javax.baja.collection.BITable;
import javax.baja.collection.Column;
import javax.baja.collection.TableCursor;
import javax.baja.naming.SlotPath;
import javax.baja.naming.UnresolvedException;
import javax.baja.query.BExpression;
import javax.baja.query.BNull;
import javax.baja.query.BProjectionColumn;
import javax.baja.query.expression.BListExpression;
import javax.baja.query.expression.BLiteral;
import javax.baja.sys.BComponent;
import javax.baja.sys.BDouble;
import javax.baja.sys.BIObject;
import javax.baja.sys.BInteger;
import javax.baja.sys.BNumber;
import javax.baja.sys.BObject;
import javax.baja.sys.BStation;
import javax.baja.sys.BString;
import javax.baja.sys.Property;
import javax.baja.sys.Sys;
import javax.baja.sys.Type;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The BQL function library, its aggregates and the projection, over the components of a running station. */
class BqlFunctionsTest
{
  /** A station component with a value and a label. */
  public static class BSensor
    extends BComponent
  {
    public static final Property value = newProperty(0, 0.0, null);
    public static final Property label = newProperty(0, "", null);

    public BSensor() { }

    BSensor(double v, String l)
    {
      setDouble(value, v, null);
      setString(label, l, null);
    }

    @Override
    public Type getType() { return TYPE; }
    public static final Type TYPE = Sys.loadType(BSensor.class);
  }

  private final BStation station = new BStation("test");
  private final BComponent folder = new BComponent();
  private final ExprEngine engine = new ExprEngine();
  private BSensor kitchen;

  @BeforeEach
  void start() throws Exception
  {
    kitchen = new BSensor(21.0, "Kitchen");
    kitchen.add(SlotPath.escape("n:site"), BString.make("north"));
    kitchen.add("reading", BDouble.make(20.5));
    BSensor hall = new BSensor(19.0, "Hall");
    hall.add("reading", BInteger.make(19));
    BSensor porch = new BSensor(11.0, "Porch");
    porch.add("reading", BInteger.make(11));
    folder.add("kitchen", kitchen);
    folder.add("hall", hall);
    folder.add("porch", porch);
    station.add("sensors", folder);
    Nre.startStation(station);
  }

  @AfterEach
  void stop() { Nre.stopStation(); }

  private static BBqlFunction function(String name, BExpression... args)
  {
    return new BBqlFunction(BBqlLibrary.TYPE.getTypeSpec(), name, BListExpression.make(args));
  }

  private static BLiteral literal(String s) { return BLiteral.make(BString.make(s)); }

  private BObject call(String name, BExpression... args) { return engine.evaluate(function(name, args), kitchen, null); }

  @Test
  void scalarFunctions()
  {
    assertEquals("kitchen", call("lower", BPath.make("label")).toString());
    assertEquals("KITCHEN", call("upper", BPath.make("label")).toString());
    assertEquals("Kit", call("substr", BPath.make("label"), BLiteral.make(BInteger.make(0)), BLiteral.make(BInteger.make(3))).toString());
    assertEquals("", call("substr", BPath.make("label"), BLiteral.make(BInteger.make(2)), BLiteral.make(BInteger.make(99))).toString());
    assertEquals(Boolean.TRUE, ((javax.baja.sys.BBoolean)call("slotExists", literal("reading"))).getBoolean());
    assertEquals(Boolean.FALSE, ((javax.baja.sys.BBoolean)call("propertyExists", literal("humidity"))).getBoolean());
    assertEquals(Boolean.TRUE, ((javax.baja.sys.BBoolean)call("hasTag", literal("n"), literal("site"))).getBoolean());
    assertEquals(Boolean.FALSE, ((javax.baja.sys.BBoolean)call("hasTag", literal("n"), literal("zone"))).getBoolean());
    assertEquals("north", call("getTag", literal("n"), literal("site")).toString());
    assertSame(BNull.NULL, call("getTag", literal("n"), literal("zone")));
    assertThrows(InvalidParameterException.class, () -> call("hasTag", literal("n"), literal("")));
    assertEquals(Boolean.FALSE, BBqlLibrary.slotExists(BInteger.make(1), BString.make("value")).getBoolean());
  }

  private BObject aggregate(String name, boolean distinct, String slot) throws Exception
  {
    BAggregateFunction fn = new BAggregateFunction(BBqlLibrary.TYPE.getTypeSpec(), name,
      BListExpression.make(BPath.make(slot)), BBqlLibrary.class.getField(name));
    fn.setDistinct(distinct);
    BString group = BString.make("all");
    assertSame(BNull.NULL, engine.evaluate(fn, group, null));
    for (BSensor s : folder.getChildren(BSensor.class))
      fn.accumulate(group, s, engine, null);
    fn.accumulate(group, kitchen, engine, null);
    return engine.evaluate(fn, group, null);
  }

  @Test
  void aggregateFunctions() throws Exception
  {
    assertEquals(18.0, ((BNumber)aggregate("avg", false, "value")).getDouble());
    assertEquals(72.0, ((BNumber)aggregate("sum", false, "value")).getDouble());
    assertEquals(21.0, ((BNumber)aggregate("max", false, "value")).getDouble());
    assertEquals(11.0, ((BNumber)aggregate("min", false, "value")).getDouble());
    assertEquals(4, ((BNumber)aggregate("count", false, "label")).getInt());
    assertEquals(3, ((BNumber)aggregate("count", true, "label")).getInt());
    assertEquals(17.0, ((BNumber)aggregate("avg", true, "value")).getDouble());
    UnresolvedException e = assertThrows(UnresolvedException.class, () -> aggregate("sum", false, "label"));
    assertTrue(e.getMessage().contains("Could not find"), e.getMessage());
  }

  @Test
  void projectionInfersTheColumnTypes()
  {
    BITable<? extends BIObject> table = new SomeProjection(new BProjectionColumn[]{
      new BProjectionColumn(BPath.make("value"), null),
      new BProjectionColumn(BPath.make("reading"), "r"),
      new BProjectionColumn(function("lower", BPath.make("label")), null),
      new BProjectionColumn(BPath.make("humidity"), null)
    }, engine).getTable(new BExtentTable(folder, BSensor.TYPE), null);

    Column[] cols = table.getColumns().list();
    assertEquals("value", cols[0].getName());
    assertEquals(BDouble.TYPE, cols[0].getType());
    assertEquals("r", cols[1].getName());
    assertEquals(BNumber.TYPE, cols[1].getType(), "a double and an integer widen to a number");
    assertEquals("lower(label)", cols[2].getName());
    assertEquals(BString.TYPE, cols[2].getType());
    assertEquals(BString.TYPE, cols[3].getType(), "a path that is null everywhere is a string");

    try (TableCursor<? extends BIObject> c = table.cursor())
    {
      assertTrue(c.next());
      assertEquals(21.0, ((BNumber)c.cell(cols[0])).getDouble());
      assertEquals(20.5, ((BNumber)c.cell(cols[1])).getDouble());
      assertEquals("kitchen", c.cell(cols[2]).toString());
      assertSame(BNull.NULL, c.cell(cols[3]));
      assertTrue(c.next());
      assertTrue(c.next());
      assertEquals(11, ((BNumber)c.cell(cols[1])).getInt());
      assertFalse(c.next());
    }

    // no rows: no column type can be resolved
    BITable<? extends BIObject> empty = new SomeProjection(new BProjectionColumn[]{new BProjectionColumn(BPath.make("value"), null)},
      engine).getTable(new BExtentTable(new BComponent(), BSensor.TYPE), null);
    assertEquals(BNull.TYPE, empty.getColumns().get(0).getType());
  }
}
