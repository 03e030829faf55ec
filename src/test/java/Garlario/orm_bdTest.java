/*
 * Integration tests for orm_bd against the PostgreSQL server named by ORM_BD. Before each test,
 * preparar connects, recreates the __orm table from the schema resource and a persona table, and
 * terminar closes the connection afterwards. The helpers guardar and insertar write stored queries
 * and rows straight through bd.pg, so each test sets up its own data before calling
 * buscarPersistencia, ejecutarObjeto or ejecutarLista. salida captures what the orm prints so that
 * its trace and error output can be asserted.
 */
package Garlario;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.List;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.postgresql.ds.PGSimpleDataSource;

// pruebas contra el servidor que da ORM_BD ("url;usuario;clave")
class orm_bdTest
{
    /**
     * Has the same "url;user;password" form that establecerConexion parses, and the password may
     * be left off.
     */
    static final String ORM_BD = System.getenv().getOrDefault("ORM_BD", "jdbc:postgresql://localhost/postgres;postgres");
    /**
     * PARTES[0] is the URL and PARTES[1] the user; PARTES[2] exists only when a password was
     * given.
     */
    static final String[] PARTES = ORM_BD.split(";");
    orm_bd bd;

    @BeforeEach
    void preparar() throws Exception
    {
        bd = new orm_bd();
        bd.establecerConexion(ORM_BD);
        // With no reachable server every test fails here rather than deeper inside the orm.
        assertTrue(bd.conectado, "sin servidor en ORM_BD");
        String esquema = new String(getClass().getResourceAsStream("/Garlario/__orm.sql").readAllBytes(), StandardCharsets.UTF_8);
        try (Statement st = bd.pg.createStatement())
        {
            // Dropping both tables first means no stored query or row carries over from an earlier
            // test.
            st.execute("drop table if exists __orm, persona");
            st.execute(esquema);
            st.execute("create table persona (id int, nombre varchar(50), alta timestamp, peso real)");
        }
    }

    @AfterEach
    void terminar() throws Exception
    {
        bd.cerrar();
    }

    void guardar(String nombre, String consulta, String estado) throws SQLException
    {
        // The domain is fixed to 'persona', and the last argument is the id_estado flag ("A" for
        // active, "I" for inactive in these tests).
        try (PreparedStatement ps = bd.pg.prepareStatement("insert into __orm (nombre_consulta, dominio, consulta, id_estado) values (?, 'persona', ?, ?)"))
        {
            ps.setString(1, nombre);
            ps.setString(2, consulta);
            ps.setString(3, estado);
            ps.executeUpdate();
        }
    }

    void insertar(Persona p) throws SQLException
    {
        try (PreparedStatement ps = bd.pg.prepareStatement("insert into persona values (?, ?, ?, ?)"))
        {
            ps.setInt(1, p.getId());
            ps.setString(2, p.getNombre());
            // Converts the Date to a Timestamp for the timestamp column; a Persona with a null
            // alta would throw here.
            ps.setTimestamp(3, new java.sql.Timestamp(p.getAlta().getTime()));
            ps.setFloat(4, p.getPeso());
            ps.executeUpdate();
        }
    }

    interface Ejecutable { void run() throws Exception; }

    // lo que se imprime en System.out mientras corre
    static String salida(Ejecutable e) throws Exception
    {
        PrintStream antes = System.out;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        System.setOut(new PrintStream(bytes, true));
        try
        {
            e.run();
        }
        finally
        {
            System.setOut(antes);
        }
        return bytes.toString();
    }

    @Test
    void conectaConCadena() throws Exception
    {
        orm_bd otra = new orm_bd();
        otra.establecerConexion(ORM_BD);
        assertTrue(otra.conectado);
        // The conexion field keeps only the URL part, not the user or password.
        assertEquals(PARTES[0], otra.conexion);
        assertTrue(otra.pg.isValid(5));
        otra.cerrar();
    }

    @Test
    void conectaConDataSourceOConexionAbierta() throws Exception
    {
        PGSimpleDataSource ds = new PGSimpleDataSource();
        ds.setURL(PARTES[0]);
        ds.setUser(PARTES[1]);
        ds.setPassword(PARTES.length > 2 ? PARTES[2] : "");
        orm_bd otra = new orm_bd();
        otra.establecerConexion(ds);
        assertTrue(otra.conectado);
        assertTrue(otra.pg.isValid(5));
        otra.cerrar();

        guardar("todas", "select id from persona", "A");
        // This constructor reuses bd's open connection, so it is closed by terminar and not closed
        // here.
        orm_bd abierta = new orm_bd(bd.pg);
        assertTrue(abierta.conectado);
        assertEquals("select id from persona", abierta.buscarPersistencia("todas", "persona"));
    }

    @Test
    void cierraLaConexion() throws Exception
    {
        bd.cerrar();
        assertFalse(bd.conectado);
        assertTrue(bd.pg.isClosed());
    }

    @Test
    void buscaLaConsultaGuardada() throws Exception
    {
        guardar("todas", "select id from persona", "A");
        assertEquals("select id from persona", bd.buscarPersistencia("todas", "persona"));
    }

    @Test
    void llenaEtiquetasDesdeElObjeto()
    {
        // Each #name# tag becomes that property's SQL literal: 7 and 1.5 stay bare, while 'Ana'
        // and the timestamp '2015-01-05 10:00:00.0' are quoted.
        assertEquals("select 7, 'Ana', '2015-01-05 10:00:00.0', 1.5 from x",
                bd.establecerParametros("select #id#, #nombre#, #alta#, #peso# from x", orm_objTest.persona(7, "Ana", 1.5f)));
    }

    @Test
    void ejecutaParaUnObjeto() throws Exception
    {
        insertar(orm_objTest.persona(1, "Ana", 1.5f));
        guardar("una", "select id, nombre, alta, peso from persona where id = #id#", "A");
        guardar("cuantas", "select count(*) from persona", "A");
        Persona p = new Persona();
        // With a Persona as output the call returns "OK" and fills it; the input's id 1 fills
        // #id#.
        assertEquals("OK", bd.ejecutarObjeto("persona", "una", orm_objTest.persona(1, "", 0f), p));
        assertEquals(1, p.getId());
        assertEquals("Ana", p.getNombre());
        assertEquals(orm_objTest.FECHA.getTime(), p.getAlta().getTime());
        assertEquals(1.5f, p.getPeso());
        // With a plain value such as 0 as output, the first column comes back as text, here the
        // count "1".
        assertEquals("1", bd.ejecutarObjeto("persona", "cuantas", p, 0));
    }

    @Test
    void ejecutaParaUnaLista() throws Exception
    {
        insertar(orm_objTest.persona(2, "Beto", 2.5f));
        insertar(orm_objTest.persona(1, "Ana", 1.5f));
        guardar("todas", "select id, nombre, alta, peso from persona order by id", "A");
        List lista = bd.ejecutarLista("persona", "todas", new Persona(), new Persona());
        assertEquals(2, lista.size());
        Persona primera = (Persona) lista.get(0), segunda = (Persona) lista.get(1);
        assertEquals(1, primera.getId());
        assertEquals("Ana", primera.getNombre());
        assertEquals(orm_objTest.FECHA.getTime(), primera.getAlta().getTime());
        assertEquals(1.5f, primera.getPeso());
        assertEquals(2, segunda.getId());
        assertEquals("Beto", segunda.getNombre());

        // Each new ejecutarLista is expected to close the statement left from the previous call.
        PreparedStatement anterior = bd.psmt;
        bd.ejecutarLista("persona", "todas", new Persona(), new Persona());
        assertTrue(anterior.isClosed());
    }

    @Test
    void nombreDesconocidoDaListaVacia() throws Exception
    {
        assertTrue(bd.ejecutarLista("persona", "nada", new Persona(), new Persona()).isEmpty());
    }

    @Test
    void muestraLoQueCorreSegunVerCompilado() throws Exception
    {
        bd.verCompilado = "C";
        // "C" prints the compiled query, "E" only errors, and "X" prints neither.
        assertTrue(salida(() -> bd.buscarPersistencia("nada", "persona")).contains("-- Compilado --"));
        bd.verCompilado = "E";
        String errores = salida(() -> bd.ejecutarObjeto("persona", "nada", new Persona(), 0));
        assertTrue(errores.contains("-- Error --"));
        assertFalse(errores.contains("-- Compilado --"));
        bd.verCompilado = "X";
        String nada = salida(() -> bd.ejecutarObjeto("persona", "nada", new Persona(), 0));
        assertFalse(nada.contains("-- Error --") || nada.contains("-- Compilado --"));
    }

    @Test
    void conexionSinClaveORechazada()
    {
        orm_bd sinClave = new orm_bd();
        sinClave.establecerConexion(PARTES[0] + ";" + PARTES[1]);
        // A missing third part leaves the password empty and still connects.
        assertEquals("", sinClave.clave);
        assertTrue(sinClave.conectado);

        orm_bd rechazada = new orm_bd();
        // Nothing listens on port 1, so the connection is refused; no checked exception escapes
        // and the failure shows only in conectado.
        rechazada.establecerConexion("jdbc:postgresql://localhost:1/postgres;postgres");
        assertFalse(rechazada.conectado);
    }

    @Test
    void consultaInactivaOSinFilas() throws Exception
    {
        guardar("vieja", "select id from persona", "I");
        // An inactive entry and an unknown name both give the same ";;;;" result.
        assertEquals(";;;;", bd.buscarPersistencia("vieja", "persona"));
        assertEquals(";;;;", bd.buscarPersistencia("nada", "persona"));

        guardar("una", "select id, nombre from persona where id = #id#", "A");
        // No row matches id 99, so the call returns null and leaves the output object untouched.
        assertNull(bd.ejecutarObjeto("persona", "una", orm_objTest.persona(99, "", 0f), new Persona()));
    }

    @Test
    void comillasDobladasEnLaConsulta() throws Exception
    {
        insertar(orm_objTest.persona(1, "O'Brien", 1f));
        guardar("por_nombre", "select id from persona where nombre = #nombre#", "A");
        // The single quote is doubled inside the literal, so O'Brien becomes 'O''Brien'.
        assertEquals("'O''Brien'", bd.establecerParametros("#nombre#", orm_objTest.persona(0, "O'Brien", 0f)));
        assertEquals("1", bd.ejecutarObjeto("persona", "por_nombre", orm_objTest.persona(0, "O'Brien", 0f), ""));
    }

    @Test
    void columnaSinSetterSeReportaYSeSalta() throws Exception
    {
        insertar(orm_objTest.persona(1, "Ana", 1f));
        guardar("extra", "select id, 'x' as sin_setter from persona", "A");
        List[] lista = new List[1];
        // The one-element array lets the lambda hand back the list it obtains.
        String texto = salida(() -> lista[0] = bd.ejecutarLista("persona", "extra", new Persona(), new Persona()));
        // The result column with no setter is reported on System.out, and the id is still loaded.
        assertTrue(texto.contains("atributo no encontrado)::sin_setter"));
        assertEquals(1, ((Persona) lista[0].get(0)).getId());
    }
}
