/*
 * Reads and writes JavaBean-style properties by reflection. It turns getter results into plain
 * text or SQL literal text, and feeds values into setters found by name. A property name becomes
 * an accessor name by upper-casing its first letter and adding a get or set prefix, so "nombre"
 * maps to getNombre and setNombre. Methods that take an object argument work on that object
 * directly. The Estudio methods instead work on an object fixed by setObjetoEstudio and share its
 * class and public method array, so that call must come first.
 */
package Garlario;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.Timestamp;
import java.util.Date;

public class orm_obj {
   /**
    * The object that the Estudio methods read and write; each setObjetoEstudio call replaces it.
    */
   public Object objetoEstudio;
   /**
    * Runtime class of objetoEstudio; while it is null, the Estudio methods fail inside their try
    * blocks and only print.
    */
   private Class claseEstudio;
   /**
    * Public methods of claseEstudio, captured once; getIndiceAtributoSet returns positions in this
    * array and setAtributoEstudioIndice invokes by those same positions.
    */
   public Method[] metodosEstudio;
    /**
     * Returns the getter's value as unquoted text, e.g. an int getter returning 5 gives "5" and a
     * Date getter uses Date.toString. Only the declared return types int, String, java.util.Date
     * and float are handled, matched by the exact type text, so an Integer, long or java.sql.Date
     * getter leaves the result empty.
     */
    public String getAtributoCadena(Object analizarObjeto, String atributo){
    String valor = "";
        Class clase = analizarObjeto.getClass ();
        // Built outside the try, so an empty attribute throws StringIndexOutOfBoundsException and
        // a null one throws NullPointerException straight to the caller.
        String metodoGet = "get" + atributo.substring(0,1).toUpperCase()
                         + atributo.substring(1,atributo.length());
        try{
          // The null argument list means no parameters. Only public methods, inherited ones
          // included, are found, and a missing getter sends NoSuchMethodException into the catch.
          Method metodo = clase.getMethod(metodoGet, null);
          if("int".equals(metodo.getReturnType().toString())){
            valor = Integer.toString((Integer)metodo.invoke(analizarObjeto, null ));
          }
          if ("class java.lang.String".equals(metodo.getReturnType().toString())){
                 // A null String from the getter is returned as null rather than as an empty
                 // string.
                 valor = (String)metodo.invoke(analizarObjeto, null );
           }
          if ("class java.util.Date".equals(metodo.getReturnType().toString())){
                 Date fecha = (Date)metodo.invoke(analizarObjeto, null );
                 // A null Date makes toString throw, and the catch then leaves the result empty.
                 valor = fecha.toString();
          }
          if("float".equals(metodo.getReturnType().toString())){
            valor = Float.toString((Float)metodo.invoke(analizarObjeto, null ));
          }
        }catch(Exception  e){System.out.println(" Ajayu_obj... no existe el metodo>>>"+ e);}
            return valor;
  }


 public void setObjetoEstudio(Object analizarObjeto){
 try{
   objetoEstudio = analizarObjeto;
   claseEstudio = analizarObjeto.getClass () ;
   metodosEstudio = claseEstudio.getMethods();
 }catch(Exception e){System.out.print("..."+ e);}
 }

 /**
  * Same lookup as getAtributo, but on objetoEstudio through claseEstudio. Values come back ready
  * to splice into SQL: numbers bare, strings through literalCadena, dates quoted.
  */
 public String getAtributoEstudio(String atributo){
        String metodoGet = "get" + atributo.substring(0,1).toUpperCase()
                         + atributo.substring(1,atributo.length());
       String valor ="";
        try{
          Method metodo = claseEstudio.getMethod(metodoGet, null);
          if("int".equals(metodo.getReturnType().toString())){
            valor = Integer.toString((Integer)metodo.invoke(objetoEstudio, null ));
          }
          if ("class java.lang.String".equals(metodo.getReturnType().toString())){
                 valor = literalCadena((String)metodo.invoke(objetoEstudio, null ));
           }
          if ("class java.util.Date".equals(metodo.getReturnType().toString())){
                 Date fecha = (Date)metodo.invoke(objetoEstudio, null );
                 // the same Timestamp form as getAtributo, e.g. '2015-01-05 10:00:00.0'
                 valor = "'" + new Timestamp(fecha.getTime()) +"'";
          }
          if("float".equals(metodo.getReturnType().toString())){
            valor = Float.toString((Float)metodo.invoke(objetoEstudio, null ));
          }
        }catch(Exception  e){System.out.println("  Ajayu_obj... no existe el metodo>>>"+ e);}
            return valor;
 }

 /**
  * SQL-literal counterpart of getAtributoCadena for any object: an int 7 gives 7, a String O'Brien
  * gives 'O''Brien', and a Date gives its java.sql.Timestamp text in quotes. A null Date throws
  * inside the try and leaves the result empty.
  */
 public String getAtributo(Object analizarObjeto, String atributo){
    String valor = "";
        Class clase = analizarObjeto.getClass ();
        String metodoGet = "get" + atributo.substring(0,1).toUpperCase()
                         + atributo.substring(1,atributo.length());
        try{
          Method metodo = clase.getMethod(metodoGet, null);
          if("int".equals(metodo.getReturnType().toString())){
            valor = Integer.toString((Integer)metodo.invoke(analizarObjeto, null ));
          }
          if ("class java.lang.String".equals(metodo.getReturnType().toString())){
                 valor = literalCadena((String)metodo.invoke(analizarObjeto, null ));
           }
          if ("class java.util.Date".equals(metodo.getReturnType().toString())){
                     Date fecha = (Date)metodo.invoke(analizarObjeto, null );
                     valor = "'" + new Timestamp(fecha.getTime()) +"'";
          }
          if("float".equals(metodo.getReturnType().toString())){
            valor = Float.toString((Float)metodo.invoke(analizarObjeto, null ));
          }
        }catch(Exception  e){System.out.println("  Ajayu_obj... no existe el metodo>>>"+ e);}
            return valor;
 }

 /**
  * Wraps text in single quotes and doubles each embedded quote, so it's becomes 'it''s'.
  * String.valueOf turns null into the text null, giving 'null' rather than SQL NULL.
  */
 private static String literalCadena(String texto){
       return "'" + String.valueOf(texto).replace("'", "''") + "'";
 }

 /**
  * Reads the declared type of a public field, not of a getter, in Class.toString form such as int
  * or class java.lang.String; a private or missing field leaves the result empty.
  */
 public String  leerTipoAtributo(Object analizarObjeto, String atributo ){
       Class clase = analizarObjeto.getClass();
       String tipo = "";
       try
       {
        Field campo  = clase.getField(atributo);
        tipo =   campo.getType().toString();
       }catch(Exception e){System.out.println("  Ajayu_obj... no existe el atributo>>>"+ e);}
       return tipo;
 }

 /**
  * Despite the Get in its name, finds the first public method named setX in getMethods order and
  * returns the type text of its parameter. It returns an empty string when there is no such method
  * or the method has no parameters. With overloaded setters, the one chosen depends on array
  * order, which the reflection API leaves unspecified.
  */
 public String leerParametroEntradaGet(Object analizarObjeto, String atributo ){
       Class clase = analizarObjeto.getClass();
       Method metodo;
       String tipo ="";
       String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
       try
       {
          Method[] metodos  = clase.getMethods();
          int i = 0;
          boolean fin = false;
          while(!fin){
             if(i< clase.getMethods().length){
               metodo = metodos[i];
               if(metodoSet.equals(metodo.getName())){
                    Class[] parametros = metodo.getParameterTypes();
                    // Each pass overwrites tipo, so only the last parameter type survives.
                    for(int j = 0; j< metodo.getParameterTypes().length; j++) { tipo = parametros[j].toString(); }
                    fin = true;
               }
               i++;
            }else{fin = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no existe el atributo>>>"+ e);}
      return tipo;
 }

 /**
  * Returns the position of the first method named setX within metodosEstudio, or -1 when none is
  * found, for later use with setAtributoEstudioIndice; e.g. if setNombre sits at slot 4, the
  * result is 4.
  */
 public int getIndiceAtributoSet(String atributo){
       int i=0;
       String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
     try{

          boolean fin = false, encontrado = false;
          while(!fin){
             // The bound comes from a fresh getMethods array of the same class, whose length
             // matches metodosEstudio.
             if(i< claseEstudio.getMethods().length){
                Method metodo = metodosEstudio[i];
               if(metodoSet.equals(metodo.getName())){
                    fin = true;
                    encontrado = true;
               }else{
                    i++;
               }
            }else{fin = true;}
         }
         if(!encontrado) i = -1;

       }catch(Exception e){System.out.println("   Ajayu_obj... Atributo Observado::"+ atributo+  e);
       }
      return i;
 }

 //===establecer atributos de objeto
 public void setAtributoEstudioIndice(int indice, String valor){
     // Invokes whichever method sits at indice, with valor as its single argument. An index of -1,
     // a wrong parameter type or a setter that throws all end in the catch, which also prints the
     // index.
     try{
           Method metodo = metodosEstudio[indice];
           metodo.invoke(objetoEstudio, valor );
    }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ indice +" : " + e);}
 }

 /**
  * Same index-based call for an int value; a String, Date or no-argument method at that slot makes
  * invoke fail into the catch.
  */
 public void setAtributoEstudioIndice(int indice, int valor){
     try{
           Method metodo = metodosEstudio[indice];
           // the int is boxed to Integer, which an int or Integer parameter accepts.
           metodo.invoke(objetoEstudio, valor );
          }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);}
 }

 /**
  * Index-based call passing a Date; a null valor reaches the setter as null, which a Date
  * parameter accepts.
  */
 public void setAtributoEstudioIndice(int indice, Date valor){
     try{
           Method metodo = metodosEstudio[indice];
           metodo.invoke(objetoEstudio, valor );
          }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);}
 }

 /**
  * Index-based call for a float, boxed to Float, which a float or Float parameter accepts.
  */
 public void setAtributoEstudioIndice(int indice, float valor){
     try{
           Method metodo = metodosEstudio[indice];
           metodo.invoke(objetoEstudio,valor);
      }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);}
 }

 /**
  * Calls the first method named setX in metodosEstudio once with the int. The scan ends there
  * either way: success sets fin, and a failure leaves through the catch.
  */
 public void setAtributoEstudio(String atributo, int valor){
       String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
     try{
          Method metodo;
          boolean fin = false;
          int i = 0;
          while(!fin){
             if(i< claseEstudio.getMethods().length){
               metodo = metodosEstudio[i];
               if(metodoSet.equals(metodo.getName())){
                 metodo.invoke(objetoEstudio, valor);
                 fin = true;
                }
               i++;
            }else{fin = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }

 /**
  * Unlike the int and Date forms, this scan does not stop at a match. Each method named setX is
  * invoked with the String in array order, and the first that rejects a String throws into the
  * catch, which ends the scan.
  */
 public void setAtributoEstudio(String atributo, String valor){
       String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
     try{
          boolean fin = false;
          int i = 0;
          while(!fin){
             if(i< claseEstudio.getMethods().length){
              Method metodo = metodosEstudio[i];

              if(metodoSet.equals(metodo.getName())){
                metodo.invoke(objetoEstudio,valor);
              }
                 i++;
            }else{fin = true;}
         }

       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }

 public void setAtributoEstudio(String atributo, Date valor){
       String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
     try{
             Method metodo;
            int i = 0;
            boolean encontrado = false;
            // Here encontrado is the loop's stop flag, set both on the first match and when the
            // array runs out; only that first match is called.
            while(!encontrado){
               if(i< claseEstudio.getMethods().length){
                 metodo = metodosEstudio[i];
                 if(metodoSet.equals(metodo.getName())){
                   metodo.invoke(objetoEstudio, valor );
                   encontrado = true;
              }
              i++;
          }else{encontrado = true;}
        }

       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);}
 }


 /**
  * Calls the first public method named setX on the given object with the int, using that object's
  * own class rather than the studied one. If that first match takes another type, invoke throws
  * and the catch ends the search, so later overloads are not tried.
  */
 public void cargarAtributoObjeto(Object analizarObjeto, String atributo, int valor){
        Class clase = analizarObjeto.getClass ();
        String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
     try{
          Method[] metodos = clase.getMethods();
          boolean fin = false;
          int i = 0;
          while(!fin){
            if(i< clase.getMethods().length){
               Method metodo = metodos[i];
               if(metodoSet.equals(metodo.getName())){
                 metodo.invoke(analizarObjeto, valor);
                 fin = true;
               }
               i++;
             }else{fin = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }

  /**
   * String form of cargarAtributoObjeto; a matching setter with a primitive parameter rejects the
   * String, and the value is not set.
   */
  public void cargarAtributoObjeto(Object analizarObjeto, String atributo, String valor){
        Class clase = analizarObjeto.getClass ();
        String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
        try{
          Method[] metodos = clase.getMethods();
          int i =0;
          boolean encontrado = false;
          while(!encontrado){
            if(i< clase.getMethods().length){
               Method metodo = metodos[i];
               if(metodoSet.equals(metodo.getName())){
                    metodo.invoke(analizarObjeto,valor);
                    encontrado = true;
               }
               i++;
              }else{encontrado = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }

 /**
  * Date form; it stops after the first setX found, like the other cargarAtributoObjeto forms.
  */
 public void cargarAtributoObjeto(Object analizarObjeto, String atributo, Date valor){
        Class clase = analizarObjeto.getClass ();
        String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
        try{
          Method[] metodos = clase.getMethods();
          boolean encontrado = false;
          int i = 0;
          while(!encontrado){
             if(i< clase.getMethods().length){
               Method metodo = metodos[i];
               if(metodoSet.equals(metodo.getName())){
                    metodo.invoke(analizarObjeto,valor);
                    encontrado = true;
               }
               i++;
              }else{encontrado = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }
 /**
  * Float form; the value is boxed to Float. A float, Float or double parameter accepts it, the
  * double by widening, while an int parameter makes invoke fail.
  */
 public void cargarAtributoObjeto(Object analizarObjeto, String atributo, float valor){
        Class clase = analizarObjeto.getClass ();
        String metodoSet = "set"+ atributo.substring(0,1).toUpperCase()
                          + atributo.substring(1,atributo.length());
        try{
          Method[] metodos = clase.getMethods();
          boolean encontrado = false;
          int i =0;
          while(!encontrado){
            if(i< clase.getMethods().length){
               Method metodo = metodos[i];
               if(metodoSet.equals(metodo.getName())){
                    metodo.invoke(analizarObjeto,valor);
                    encontrado = true;
                }
                 i++;
               }else{encontrado = true;}
         }
       }catch(Exception e){System.out.println("  Ajayu_obj... no fue establecido por problemas de tipo de datos>>>"+ e);
       }
 }



/**
 * Creates a new object of the same runtime class as objetoBase through its no-argument
 * constructor, copying none of its state; a missing or inaccessible constructor throws to the
 * caller.
 */
public Object nuevaInstancia(Object objetoBase) throws Exception {
  Class clase = objetoBase.getClass ();
  return clase.newInstance();
}
 }    // fin de la clase
