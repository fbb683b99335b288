package com.borland.dx.ejb;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Hashtable;
import java.util.Vector;

/**
 * Initialize and hold meta-data for a bean class.
 */
class BeanIntrospector { 
    BeanIntrospector(Class beanClass) {
        this.beanClass=beanClass;
        // methods must be assigned before computeGetters and computeSetters, which read it.
        // getMethods returns public methods only, inherited ones included, so setters declared in
        // superclasses are found too.
        methods=beanClass.getMethods();
        computeGetters();
        computeSetters();
        initTypeCodes();
    }

    Method getMethods()[] {return methods;}
    Method getGetters()[] {return getters;}
    Method getSetters()[] {return setters;}

    void computeGetters() {
        Vector filter = new Vector();
        for (int i=0; i<methods.length; i++) {
            Method method = methods[i];
            if (isGetter(method)) filter.addElement(method);
        }
        getters = new Method[filter.size()];
        filter.toArray(getters);
    }

    void computeSetters() {
        Vector filter = new Vector();
        for (int i=0; i<methods.length; i++) {
            Method method = methods[i];
            if (isSetter(method)) filter.addElement(method);
        }
        setters = new Method[filter.size()];
        filter.toArray(setters);
    }

    Method getPrimaryKeyMethod() {
        // A null parameter-type array means no parameters. Returns null when the bean has no
        // public getPrimaryKey().
        try{return beanClass.getMethod("getPrimaryKey",null);}
        catch(Exception e) {return null;}
    }

    /* returns the first setter with the given name */
    Method findSetter(String fieldName) {
        // getMethods order is unspecified, so with overloaded setters of one name the one chosen
        // is not fixed.
        for (int i=0; i<setters.length; i++) {
            if (fieldName.equals(setters[i].getName())) return setters[i];
        }
        return null;
    }

    /**
       A getter is a public method that returns a value, takes no
       parameter and is named "get" + FieldName.
       We exclude the container methods getEJBHome, getEJBLocalHome,
       getHandle and getPrimaryKey, and getClass.
    */   
    boolean isGetter (Method method) { 
        // exclude methods not public
        if((method.getModifiers() & Modifier.PUBLIC) == 0) return false;
        // exclude methods without a return value
        String returnClassName = method.getReturnType().getName();
        // The primitive void type reports its name as "void".
        if (returnClassName.equals("void")) return false;
        String methodName=method.getName();
        // exclude methods with parameters
        Class params[] = method.getParameterTypes();
        if (!(params.length==0)) return false;
        if (!methodName.startsWith("get")) return false;
        // Excludes a method named just "get".
        if (methodName.length()<=3) return false;
        // exclude bean methods for container
        if (methodName.equals("getEJBHome")) return false;
        if (methodName.equals("getHandle")) return false;
        if (methodName.equals("getPrimaryKey")) return false;
        if (methodName.equals("getClass")) return false;
        if (methodName.equals("getEJBLocalHome")) return false;
        return true;
    }

    boolean isSetter (Method method) { 
        // exclude methods not public
        if((method.getModifiers() & Modifier.PUBLIC) == 0) return false;
        // exclude methods that return a value
        String returnClassName = method.getReturnType().getName();
        if (!returnClassName.equals("void")) return false;
        String methodName=method.getName();
        // require exactly one parameter
        Class params[] = method.getParameterTypes();
        if (!(params.length==1)) return false;
        if (!methodName.startsWith("set")) return false;
        // Excludes a method named just "set".
        if (methodName.length()<=3) return false;
        return true;
    }

    /**
     * Keys are Class.getName() values, so primitives are listed by keyword and wrappers by full
     * name. char and Character share String's code.
     */
    void initTypeCodes() {// known types
        typeCodes = new Hashtable();
        typeCodes.put("java.lang.String",new Integer(16));
        typeCodes.put("java.lang.Long",new Integer(5));
        typeCodes.put("java.lang.Short",new Integer(3));
        typeCodes.put("java.lang.Boolean",new Integer(11));
        typeCodes.put("java.lang.Character",new Integer(16));
        typeCodes.put("java.lang.Byte",new Integer(2));
        typeCodes.put("java.lang.Float",new Integer(6));
        typeCodes.put("java.lang.Double",new Integer(7));
        typeCodes.put("java.lang.Integer",new Integer(4));
        typeCodes.put("java.math.BigDecimal",new Integer(10));
        typeCodes.put("int",new Integer(4));
        typeCodes.put("long",new Integer(5));
        typeCodes.put("short",new Integer(3));
        typeCodes.put("float",new Integer(6));
        typeCodes.put("boolean",new Integer(11));
        typeCodes.put("char",new Integer(16));
        typeCodes.put("byte",new Integer(2));
        typeCodes.put("java.sql.Time",new Integer(14));
        typeCodes.put("java.sql.Timestamp",new Integer(15));
        typeCodes.put("java.sql.Date",new Integer(13));
    }

    /** Returns the column data type for a class, or 17 (object) if the class is not known. */
    int getTypeCode(Class valueClass) {
        // Any class not listed gets 17.
        int typeCode = 17;
        Object obj = typeCodes.get(valueClass.getName());
        if (obj!= null) typeCode = ((Integer)obj).intValue();
        return typeCode;
    }

    private Class beanClass=null;
    // Methods for accessing/setting fields
    private Method[] methods=null;
    private Method[] getters=null;
    private Method[] setters=null;
    private Hashtable typeCodes;
}
