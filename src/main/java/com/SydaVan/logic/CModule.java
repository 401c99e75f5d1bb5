package com.SydaVan.logic;

/**
 * Base class for a game screen. Subclasses override the hooks they need, and the defaults do
 * nothing.
 */
public abstract class CModule{
	
    /* Enumerado que contiene todos los módulos */
    public enum moduleNames{
    	 /**
    	  * Order follows declaration, so inserting entries shifts ordinal() values for any code
    	  * that relies on them.
    	  */
    	 MODULE_NONE                /* Valor por defecto */   		   
   	    ,MODULE_EULA                // EULA que muestran las condiciones de la licencia.
   	    ,MODULE_TEST_2D             // Tests sobre el motor.
   	    ,MODULE_SUDOKU_PLAY         // Módulo jugable de SUDOKU
   	    ,MODULE_KAKURO_PLAY         // Módulo jugable de KAKURO
   	    ,MODULE_TUTORIAL            // Muestra el tutorial
   	    ,MODULE_LOGO                // Muestra el logo
   	    ,MODULE_PORTADA             // Muestra la portada del juego
   	    ,MODULE_OPCIONES            // Muestra las opciones del juego
   	    ,MODULE_CONFIRM_EXIT        // Muestra al usuario que confirme que quiere salir del juego
   	    ,MODULE_IDIOMA              // Muestra al usuario que configure el idioma del juego
   	    ,MODULE_VOLUMEN             // Muestra al usuario que configure el volumen de la música y sonido del juego
   	    ,MODULE_RECORDS          // Muestra al usuario los records hasta el momento
   	    ,MODULE_CREDITOS            // Muestra los créditos del videojuego
   	    ,MODULE_MODOS_DE_JUEGO      // Muestra al usuario los distintos modos de juego disponibles
   	    ,MODULE_ESCOGER_NIVEL_PRACTICA // Muestra al usuario los modos de niveles para practicar
   	    ,MODULE_ESCOGE_PARTIDA      // Al usuario se le muestra las distintas partidas que tiene
   	    ,MODULE_BORRA_PARTIDA       // Al usuario se le muestra las distintas partidas que puede borrar
   	    ,MODULE_CHOOSE_LEVEL        // Al usuario se le muestra los distintos niveles que puede elegir
   	    ,MODULE_EXIT_PARTIDA        // Ante una partida ya empezada se muestra dicho módulo
   	    ,MODULE_EXIT                /* Sale de la aplicación cerrando todo el SISTEMA */	   
   	    ,MODULE_PRE_PORTADA         /* Pantalla anterior a la portada */
		,MODULE_OPCIONES_INGAME		/* Pantalla de opciones durante el juego */   	    
   	    ,MODULE_DEMO
   	    ,MODULE_SOUND_OFF
    }


    public CModule(){
    	// Load() is called from the base constructor, before any subclass field initializers run.
    	// An override must not rely on the subclass's own fields being set.
    	Load();
    }

    public void Load(){
    	
    }

    public void UnLoad(){
    	
    }

    public moduleNames Run(){
    	
    	// MODULE_NONE is the default result. Presumably it means "stay in this module", but what
    	// the caller does with it is outside this class.
    	return moduleNames.MODULE_NONE;
    }

    public void Render(){

    }
    
    public String getModuleName(){
    	return "Empty Module";
    }
}
