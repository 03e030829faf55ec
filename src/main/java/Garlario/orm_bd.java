package Garlario;

import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import javax.sql.DataSource;

/* Garlario
 * --------------------------------------
 *  bases de datos soportadas :: postgres
 */
public class orm_bd
{

    public String conexion;
    public String usuario;
    public String clave;
    public boolean conectado;
    
    /*   !VALORES DE LA VARIABLE!
    * "X" aplicación normal; no muestra las consultas compiladas
    * "C" muestra las consultas compiladas
    * "E" muestra los errores
*/ 
    public String verCompilado;
    
    /* ==================================================================
    bandera que especifica si la consulta a ejecutar fue exitosa
   --------------------------------------------------------------------*/
    private boolean errorConsulta;

    /* ==================================================================
    bandera que especifica si el resultado es nulo a la hora de obtener
    el resultado del query
   --------------------------------------------------------------------*/
    private boolean nulo;// para datos nulos (leidos mediante el resultSet)

    /* ==================================================================
      manejador de conexion a la base de datos
   --------------------------------------------------------------------*/
    public Connection pg;
    // manejador de consultas a la bd
    PreparedStatement psmt;

    // enlace por columna: [1] indice del atributo, [2] tipo de dato
    int[][] columnas = new int[70][3];

    /*
   ===================================================================
    ejecutarSQL contine el manejo de las consultas sql
   -------------------------------------------------------------------
   > @param consulta ::String  
   > @param parametros ::String... valores de los '?' de la consulta
   >@return res ::ResultSet
   />
     */
    private ResultSet ejecutarSQL(String consulta, String... parametros)
    {
        ResultSet res;
        try
        {
            if (psmt != null)
            {
                psmt.close(); // cierra tambien el ResultSet de la consulta anterior
            }
            psmt = pg.prepareStatement(consulta);
            for (int i = 0; i < parametros.length; i++)
            {
                psmt.setString(i + 1, parametros[i]);
            }
            res = psmt.executeQuery();
            if (res.wasNull())
            {
                nulo = true;
            }
            if (verCompilado.equals("C"))
            {
                System.out.println("  Garlario... -- Compilado --:: " + consulta);
            }
            errorConsulta = false;
        }
        catch (Exception e)
        {
            errorConsulta = true;
            if (verCompilado.equals("E") || verCompilado.equals("C"))
            {
                System.out.println("  Garlario... -- Error --:: " + consulta + "  ::" + e);
            }
            res = null;
        }


        return res;
    }




    /**
     * ===================================================================== establecer conexion
     *
     * @param pConexion String "url;usuario;clave" ej:
     * "jdbc:postgresql://localhost/xyz;usuario;clave"
     */
    public void establecerConexion(String pConexion)
    {
        String[] xparametros = pConexion.split(";");
        conexion = xparametros[0];
        usuario = xparametros[1];
        if (xparametros.length > 2)
        {
            clave = xparametros[2];
        }
        else
        {
            clave = "";
        }
        try
        {
            conectar();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * ===================================================================== establecer conexion
     *
     * @param ds DataSource
     */
    public void establecerConexion(DataSource ds)
    {
        try
        {
            pg = ds.getConnection();
            conectado = true;
        }
        catch (SQLException ex)
        {
            ex.printStackTrace();
        }
    }

    /*
     ==================================================================
     !! buscarPersistencia busca la consulta a partir del nombre de la 
    misma y el dominio ( campo por el cual se correlaciona al objeto)
    -------------------------------------------------------------------
    >@param nombre_consulta
    >@param dominio::String donde se ejecuta la consulta
    >@return consulta ::String
    />
     */
    public String buscarPersistencia(String nombre_consulta, String dominio)
    {
        String Xsql;
        String xconsulta;
        ResultSet res;
        xconsulta = ";;;;";
        Xsql = "select * from __orm where id_estado='A' and nombre_consulta = ?" +
      " and dominio=?";

        res = ejecutarSQL(Xsql, nombre_consulta, dominio);
        try
        {
            while (res.next())
            {
                xconsulta = res.getString("consulta");
            }
        }
        catch (Exception e)
        {
            System.out.println("  Garlario... error al leer el registro ::" + e);
        }
        return xconsulta;
    }

    /*
     ==================================================================*** establecerParametros ***
    reemplaza las etiquetas de identificacion de campo en el objeto que ha de 
   tener la consulta de la forma... select x,y from z where #campo1# = #campo2#
   que se cambian por solo el contenido del campo de un objeto 
   ------------------------------------------------------------------
   >@param consulta ::String
   >@param objetoEntrada ::Object(de entrada)
   >@return consultaSalida ::String    .. el comando sql 
   />
     */
    public String establecerParametros(String consulta, Object objetoEntrada)
    {
        String xconsultaSalida = "";
        String[] partes = consulta.split("#");
        boolean aceptar = false;
        //recuperar objetos de variables
        orm_obj ob = new orm_obj();

        for (int i = 0; i < partes.length; i++)
        {
            if (aceptar)
            {
                xconsultaSalida = xconsultaSalida + ob.getAtributo(objetoEntrada, partes[i]);

                aceptar = false;
            }
            else
            {
                xconsultaSalida = xconsultaSalida + partes[i];

                aceptar = true;
            }
        }
        return xconsultaSalida;
    }

    /*
     ==================================================================*** ejecutarPersistenciaSalida ***
    logica que ejecuta una sentencia sql de una unica salida : 
    ya sea .. un int o una instancia de un objeto 
   ------------------------------------------------------------------
   >@param consultaSql ::string
   >@param objetoSalida ::object(de salida)
   
   !!! creando un objeto de la clase de respuesta de la consulta crearemos pues
    un objeto a medida
    
   >@throws Exception
   >@throws SQLException
   >@throws IOException
    
   !!! se retorna el objeto que estuvo involucrado con el resultado
   >@return salida ::String
   />
     */
    public String ejecutarPersistenciaSalida(String consultaSql, Object objetoSalida) throws Exception, SQLException, IOException
    {
        boolean procesar = true;
        nulo = false;
        ResultSet res = ejecutarSQL(consultaSql);
        //el metadata almacenará la estructura de la tabla con la que trabaja el resultado
        ResultSetMetaData estruct = res == null ? null : psmt.getMetaData();
        int can = 0;
        String salida = "OK";
        orm_obj ob = new orm_obj();


        if (res == null)
        {
            procesar = false;
        }

        if (nulo) //objeto nulo (vacio)
        {
            procesar = false;
            objetoSalida = null;
            return null;
        }

        if (objetoSalida == null)
        {
            procesar = false;
        }

        if (procesar)
        {
            while (res.next())
            {
                for (int i = 1; i <= estruct.getColumnCount(); i++)
                {

                    //--PREPARAR LECTURA DE OBJETOS SIMPLES---/
                    boolean ObjetoBase = false;
                    String objes = objetoSalida.getClass().toString();
                    if ("class java.lang.Integer".equals(objes))
                    {
                        ObjetoBase = true;
                        salida = res.getString(i);
                        return salida;
                    }

                    if ("class java.lang.String".equals(objes))
                    {
                        ObjetoBase = true;
                        salida = res.getString(i);
                        return salida;
                    }

                    if (ObjetoBase == false)
                    {



                        String campo;
                        String tipoDato;


                        campo = estruct.getColumnLabel(i);
                        tipoDato = ob.leerParametroEntradaGet(objetoSalida, campo);

                        if ("int".equals(tipoDato))
                        {
                            try
                            {
                                ob.cargarAtributoObjeto(objetoSalida, campo, res.getInt(i));
                            }
                            catch (Exception e)
                            {
                                System.out.println("  Garlario... error al leer el campo (campo nulo)::" + campo + " ::" + e);
                            }
                        }
                        if ("class java.lang.String".equals(tipoDato))
                        {
                            ob.cargarAtributoObjeto(objetoSalida, campo, res.getString(i));
                        }
                        if ("class java.util.Date".equals(tipoDato))
                        {
                            try
                            {
                                ob.cargarAtributoObjeto(objetoSalida, campo, res.getTimestamp(i));
                            }
                            catch (Exception e)
                            {
                                System.out.println("  Garlario... error al leer el campo (campo nulo)::" + campo + " ::" + e);
                            }
                        }
                        if ("float".equals(tipoDato))
                        {
                            try
                            {
                                ob.cargarAtributoObjeto(objetoSalida, campo, res.getFloat(i));
                            }
                            catch (Exception e)
                            {
                                System.out.println("  Garlario... error al leer el campo (campo nulo)::" + campo + " ::" + e);
                            }
                        }
                    }
                    can++;
                }
            }
        }
        if (can == 0)
        {
            System.out.println("  resultado nulo");
            return null;
        }

        return salida;


    }

    /*
   ==================================================================*** ejecutarPersistenciaLista ***
  logica que para ejecutar una sentencia sql con resultado de uno o mas registros
  ------------------------------------------------------------------
  >@param consultaSql ::string
  >@param objetoSalida ::object(de salida)
  >@throws Exception , SQLException , IOException
  >@return listaSalida ::List
  />
     */
    public List ejecutarPersistenciaLista(String consultaSql, Object objetoSalida) throws Exception, SQLException, IOException
    {
        boolean procesar = true;
        ResultSet res = ejecutarSQL(consultaSql);                        //rutina ejecutarSQL
        ResultSetMetaData estruct = res == null ? null : psmt.getMetaData();		//el metadata almacenará la estructura de la tabla con la que trabaja el resultado
        List listaSalida = new ArrayList();                    //representación final de las carcasas (objetos reconstruidos desde las tablas al código orientado objetos)
        if (!nulo && res != null)
        {
            establecerAtributosColumnas(objetoSalida, estruct);            // recuperar los parametros por su nombre del objeto de salida de acuerdo al alias de los campos de las consultas para constrir arreglo de enlace
        }
        if (nulo)
        {
            procesar = false;
        }
        orm_obj ob = new orm_obj();                    //manejador de objetos
        // INTERACCIÓN INTERNA CON OBJETO DE LA CONSULTA                                                      

        int con = 0;
        int cant = 0;
        if (res == null)
        {
            procesar = false;
        }
        System.out.println("..::");
        if (procesar)
        {
            while (res.next())
            {
                con++;
                if (con > 1000)
                {
                    cant++;
                    System.out.println(".. " + cant + " .. " + res.getString(1) +
                            "...  Garlario ;mail:contacto@orm.example; http://orm.example/");
                    con = 0;
                }
                Object registro = ob.nuevaInstancia(objetoSalida);                    // crear un registro (objeto iterado)
                // ENLACE CON LA CARCASA MODELO	                    
                ob.setObjetoEstudio(registro);                                    // informar al orm_obj cual es el objeto iterado que se maneja actualmente
                for (int i = 1; i <= estruct.getColumnCount(); i++)
                {                                    // sistema de enlace automatico
                    if (columnas[i][2] == 1)
                    { // tratar el campo como entero
                        try
                        {
                            ob.setAtributoEstudioIndice(columnas[i][1], res.getInt(i));        // problema con campos nulos
                        }
                        catch (Exception e)
                        {
                            System.out.println("  Garlario... error al leer el campo (campo nulo) ::" + e);
                        }
                    }
                    if (columnas[i][2] == 2)
                    { // tratar el campo como String
                        ob.setAtributoEstudioIndice(columnas[i][1], res.getString(i));
                    }
                    if (columnas[i][2] == 3)
                    { // tratar el campo como TimeStamp
                        try
                        {
                            ob.setAtributoEstudioIndice(columnas[i][1], res.getTimestamp(i));        // problema con campos nulos
                        }
                        catch (Exception e)
                        {
                            System.out.println("  Garlario... error al leer el campo (campo nulo)::" + e);
                        }
                    }
                    if (columnas[i][2] == 4)
                    {	// tratar el campo como float
                        try
                        {
                            ob.setAtributoEstudioIndice(columnas[i][1], res.getFloat(i));	// problema con campos nulos
                        }
                        catch (Exception e)
                        {
                            System.out.println("  Garlario... error al leer el campo (campo nulo) ::" + e);
                        }
                    }
                }
                listaSalida.add(registro);
            }
        }

        return listaSalida;
    }




    /*
       ==================================================================*** ejecutarObjeto ***
      logica que para ejecutar una sentencia sql que solo devuelve un objeto
     ------------------------------------------------------------------
      >@param dominio ::string
      >@param nombre_consulta ::string
      >@param objetoEntrada ::Objeto(de entrada)
      >@param objetoSalida  ::Objeto(de salida)
     >@throws Exception,SQLException,IOException
     >@return salida ::String
     />
     */
    public String ejecutarObjeto(String dominio, String nombre_consulta, Object objetoEntrada, Object objetoSalida) throws Exception, SQLException, IOException
    {
        String xsalida = "Ok";

        String consulta = buscarPersistencia(nombre_consulta, dominio);
        String consultaSql = establecerParametros(consulta, objetoEntrada);

        xsalida = ejecutarPersistenciaSalida(consultaSql, objetoSalida);


        return xsalida;
    }

    public void establecerAtributosColumnas(Object objeto, ResultSetMetaData estruct) throws SQLException
    {
        orm_obj orm = new orm_obj();
        String campo;
        String tipoDato;
        orm.setObjetoEstudio(objeto);
        columnas = new int[estruct.getColumnCount() + 1][3];

        for (int i = 1; i < estruct.getColumnCount() + 1; i++)
        {
            campo = estruct.getColumnLabel(i);

            int j = orm.getIndiceAtributoSet(campo);

            tipoDato = orm.leerParametroEntradaGet(objeto, campo);

            if ("C".equals(verCompilado))
            {
                System.out.println("  Ajayu_bd ...::" + campo + "  tipo::" + tipoDato + "  columna::" + i);
            }

            if (j > -1)
            {
                columnas[i][1] = j;
                if ("int".equals(tipoDato))
                {
                    columnas[i][2] = 1;
                }
                if ("class java.lang.String".equals(tipoDato))
                {
                    columnas[i][2] = 2;
                }
                if ("class java.util.Date".equals(tipoDato))
                {
                    columnas[i][2] = 3;
                }
                if ("float".equals(tipoDato))
                {
                    columnas[i][2] = 4;
                }
            }
            else
            {
                columnas[i][2] = -1;
                System.out.println("  Garlario... Error (atributo no encontrado)::" + campo);
            }
        }


    }

    /*
    ==================================================================*** ejecutarLista ***
   para ejecutar una sentencia que devuelve colecciones de objetos
  ------------------------------------------------------------------
   >@param dominio ::string
   >@param nombre_consulta ::string
   >@param objetoEntrada ::objeto(de entrada)
  >@param objetoSalida  ::objeto(de salida)
  >@throws Exception,SQLException,IOException
  >@return listaSalida ::List

  />
     */
    public List ejecutarLista(String dominio, String nombre_consulta, Object objetoEntrada, Object objetoSalida) throws Exception, SQLException, IOException
    {
        System.out.println("  -     -  ");
        System.out.println("  Garlario... ;mail:contacto@orm.example; http://orm.example/");
        System.out.println("  -     -  ");
        String consulta = buscarPersistencia(nombre_consulta, dominio);
        String consultaSql = establecerParametros(consulta, objetoEntrada);
        List listaSalida = ejecutarPersistenciaLista(consultaSql, objetoSalida);
        return listaSalida;
    }

    /*
    ===================================================================(conectarse a la base)
   conexion con la base de datos actual
  ------------------------------------------------------------------
  que://conexion en formato jdbc
  >@throws Exception,SQLException,IOException
  >@return nada  , modifica a la conexion
  />
     */
    public void conectar() throws Exception, SQLException, IOException
    {
        if (conectado == false)
        {
            System.out.println("");
            System.out.println("--  conectandose --   Garlario... " + ";cualquier consulta sobre el orm al mail:contacto@orm.example; http://orm.example/");
            System.out.println("");
            Class.forName("org.postgresql.Driver");
            pg = DriverManager.getConnection(conexion, usuario, clave);
        }
        conectado = true;
    }

        /*
    =================================================================== desconectarse
   cierra la conexion a la base
  ------------------------------------------------------------------
  >@throws Exception,SQLException,IOException
  >@return nada  , modifica a la conexion
  />
     */
    public void cerrar() throws Exception, SQLException, IOException
    {
        if (conectado != false)
        {
            if (psmt != null)
            {
                psmt.close();
            }
            pg.close();
            conectado = false;
        }
    }

    /* ================================================================= constructor
     * ---------------------------------------------------------------
     * recibe la conexion ya abierta
     */
    public orm_bd(Connection pg)
    {
        if (pg != null)
        {
            this.pg = pg;
            conectado = true;
        }
        verCompilado = "X";
    }

    @Override
    public void finalize()
    {

        try
        {
            cerrar();
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /* ================================================================= constructor
     * ---------------------------------------------------------------
     * inicia la variable de conexion 
     */
    public orm_bd()
    {
        conectado = false;
        verCompilado = "X";
    }
}
