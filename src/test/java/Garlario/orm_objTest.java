/*
 * Unit tests for orm_obj's reflection over Persona properties; they need no database. Each test
 * uses a fresh orm_obj on either a fixed Persona from persona or an empty one. The tests cover
 * reading a property as text or as an SQL literal, writing through setters by name or by index,
 * reading types, and creating new instances. They also check what happens when a property has no
 * getter or setter.
 */
package Garlario;

import static org.junit.jupiter.api.Assertions.*;

import java.sql.Timestamp;
import java.util.Date;
import org.junit.jupiter.api.Test;

class orm_objTest
{
    /**
     * This is a Timestamp, so toString gives "2015-01-05 10:00:00.0", the form expected in the SQL
     * literals below.
     */
    static final Date FECHA = Timestamp.valueOf("2015-01-05 10:00:00");

    /**
     * Builds a Persona with the given values and the shared FECHA, and is also used by orm_bdTest.
     */
    static Persona persona(int id, String nombre, float peso)
    {
        Persona p = new Persona();
        p.setId(id);
        p.setNombre(nombre);
        p.setAlta(FECHA);
        p.setPeso(peso);
        return p;
    }

    @Test
    void leeAtributosComoTextoYComoValorSql()
    {
        orm_obj ob = new orm_obj();
        Persona p = persona(7, "Ana", 1.5f);
        assertEquals("7", ob.getAtributoCadena(p, "id"));
        assertEquals("Ana", ob.getAtributoCadena(p, "nombre"));
        assertEquals(FECHA.toString(), ob.getAtributoCadena(p, "alta"));
        assertEquals("1.5", ob.getAtributoCadena(p, "peso"));
        // getAtributo differs from getAtributoCadena only by quoting non-numeric values, for
        // example Ana becomes 'Ana' while 7 and 1.5 stay bare.
        assertEquals("7", ob.getAtributo(p, "id"));
        assertEquals("'Ana'", ob.getAtributo(p, "nombre"));
        assertEquals("'2015-01-05 10:00:00.0'", ob.getAtributo(p, "alta"));
        assertEquals("1.5", ob.getAtributo(p, "peso"));
    }

    @Test
    void trabajaSobreElObjetoEstudiado()
    {
        orm_obj ob = new orm_obj();
        Persona p = new Persona();
        ob.setObjetoEstudio(p);
        // An index from getIndiceAtributoSet is only meaningful for the object set with
        // setObjetoEstudio.
        ob.setAtributoEstudioIndice(ob.getIndiceAtributoSet("id"), 3);
        ob.setAtributoEstudioIndice(ob.getIndiceAtributoSet("nombre"), "Luz");
        ob.setAtributoEstudioIndice(ob.getIndiceAtributoSet("alta"), FECHA);
        ob.setAtributoEstudioIndice(ob.getIndiceAtributoSet("peso"), 2.5f);
        assertEquals("3", ob.getAtributoEstudio("id"));
        assertEquals("'Luz'", ob.getAtributoEstudio("nombre"));
        // Read back through the getter, because getAtributoEstudio would return the quoted
        // literal.
        assertEquals(FECHA, p.getAlta());
        assertEquals("2.5", ob.getAtributoEstudio("peso"));

        Date otra = new Date(0);
        ob.setAtributoEstudio("id", 4);
        ob.setAtributoEstudio("nombre", "Eva");
        ob.setAtributoEstudio("alta", otra);
        assertEquals(4, p.getId());
        assertEquals("Eva", p.getNombre());
        assertEquals(otra, p.getAlta());
        // Reading from the studied object and reading with the object passed explicitly must give
        // the same literal.
        assertEquals(ob.getAtributo(p, "alta"), ob.getAtributoEstudio("alta"));
    }

    @Test
    void cargaAtributosDeCualquierObjeto()
    {
        orm_obj ob = new orm_obj();
        Persona p = new Persona();
        ob.cargarAtributoObjeto(p, "id", 9);
        ob.cargarAtributoObjeto(p, "nombre", "Ema");
        ob.cargarAtributoObjeto(p, "alta", FECHA);
        ob.cargarAtributoObjeto(p, "peso", 3.5f);
        assertEquals(9, p.getId());
        assertEquals("Ema", p.getNombre());
        assertEquals(FECHA, p.getAlta());
        assertEquals(3.5f, p.getPeso());
    }

    @Test
    void leeTipos()
    {
        orm_obj ob = new orm_obj();
        Persona p = new Persona();
        // For the primitive float the expected type is "float", while the String property gives ""
        // here; the getter's type is still "class java.lang.String".
        assertEquals("float", ob.leerTipoAtributo(p, "peso"));
        assertEquals("class java.lang.String", ob.leerParametroEntradaGet(p, "nombre"));
        assertEquals("", ob.leerTipoAtributo(p, "nombre"));
        assertEquals("", ob.leerParametroEntradaGet(p, "nada"));
    }

    @Test
    void creaUnaNuevaInstancia() throws Exception
    {
        Persona p = persona(1, "Ana", 1f);
        // The copy has the same class but is a different object.
        Object nuevo = new orm_obj().nuevaInstancia(p);
        assertEquals(Persona.class, nuevo.getClass());
        assertNotSame(p, nuevo);
    }

    @Test
    void sinGetterNiSetter()
    {
        orm_obj ob = new orm_obj();
        Persona p = persona(1, "Ana", 1f);
        // For an unknown property every reader returns "" and the index lookup returns -1, so none
        // of them throws.
        assertEquals("", ob.getAtributoCadena(p, "nada"));
        assertEquals("", ob.getAtributo(p, "nada"));
        ob.setObjetoEstudio(p);
        assertEquals("", ob.getAtributoEstudio("nada"));
        assertEquals(-1, ob.getIndiceAtributoSet("nada"));
    }
}
