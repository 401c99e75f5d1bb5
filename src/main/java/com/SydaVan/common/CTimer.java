/*
 * Measures progress through a millisecond interval from the system clock and reports it as a 0..1
 * fraction and as sine-shaped curves of that fraction. start sets the start and end times, and
 * getDelta and terminado compare them with the current time. stop freezes the timer, so getDelta
 * returns 0 until the next start. A looping timer keeps its fraction cycling by shifting its
 * window forward.
 */
package com.SydaVan.common;

public class CTimer {
	private long				u64TiempoInicial;
	private long				u64Tiempo;
	private long				u64TiempoFinal;
	boolean				m_bLoop;
	boolean running=false;
	
	// milliseconds elapsed past the end time at the last terminado() check
	private long overTimeFinish=0;
	
	
	public CTimer(){
		// A zero-length interval makes a new timer count as finished at once.
		start(0);
		
	}
	public void start( long _u64Tiempo ){
		start(_u64Tiempo,false);
	}
	public void start( long _u64Tiempo, boolean _bLoop ){
		 m_bLoop = _bLoop;
		 u64Tiempo = _u64Tiempo;
		 u64TiempoInicial = System.currentTimeMillis();
		 u64TiempoFinal = u64TiempoInicial + _u64Tiempo;
		 running=true;
	}
	public void start( long _u64Tiempo, long _u64TiempoInicial, boolean _bLoop ){
		 m_bLoop = _bLoop;
		 u64Tiempo = _u64Tiempo;
		 // The second argument backdates the start so the fraction begins partway: a 300 ms
		 // interval backdated by 150 ms starts at 0.5.
		 u64TiempoInicial = System.currentTimeMillis() - _u64TiempoInicial;
		 u64TiempoFinal = u64TiempoInicial + u64Tiempo;
		 running=true;
	}
	public float getDelta(){
		 float fDelta = 0;
		 if(running==true){
		 if( terminado()){
			 // A one-shot timer stays at 1 once finished.
			 if( !m_bLoop )
				 return 1;
			 long	u64TiempoTranscurrido = System.currentTimeMillis() - u64TiempoInicial;
			 long	uTiempoCiclo = u64TiempoFinal - u64TiempoInicial;
			 // The window moves by whole cycles: with a 300 ms cycle and 750 ms elapsed, that is 2
			 // cycles, the start moves 600 ms on, and delta becomes 0.5.
			 long uCiclosTranscurridos = u64TiempoTranscurrido / uTiempoCiclo;

			 u64TiempoInicial += uCiclosTranscurridos * uTiempoCiclo;
			 u64TiempoFinal += uCiclosTranscurridos * uTiempoCiclo;
		 }
		 
		 fDelta = ((float)(System.currentTimeMillis() - u64TiempoInicial)) / ((float)(u64TiempoFinal - u64TiempoInicial));
		 }
		 return fDelta;
	}
	public float getInverseDelta(){		
		return 1.0f-getDelta();
	}
	
	public float getDelta2PI(){		
		return (float)Math.sin(getDelta()*2.0f*3.1416f);
	}
	
	public float getDeltaPI(){		
		return (float)Math.sin(getDelta()*3.1416f);
	}
	
	public float getDeltaPI2(){		
		return (float)Math.sin(getDelta()*0.5f*3.1416f);
	}
	
	public float getDelta4PI(){		
		return (float)Math.sin(getDelta()*4.0f*3.1416f);
	}
	public float getDelta3PI4(){		
		return (float)Math.sin(getDelta()*3.0f*3.1416f);
	}
	
	public float getDeltaAceFre(){		
		// Eases in and out, giving 0 at delta 0, 0.5 at 0.5 and 1 at 1.
		return (float)(Math.sin(getDelta()*3.1416f-3.1416f/2.0f)+1.0f)*0.5f;
	}
	
	public long getTiempoTranscurrido(){
		 	long u64TiempoTranscurrido = System.currentTimeMillis() - u64TiempoInicial;
		 	return u64TiempoTranscurrido;
	}
	
	public boolean terminado(){
		overTimeFinish=System.currentTimeMillis()-u64TiempoFinal;
		return System.currentTimeMillis() >= u64TiempoFinal;
	}
	
	public long getOverTimeFinish(){
		return overTimeFinish;
	}
	
	public boolean getLoop(){
		return m_bLoop;		
	}
	
	// stop the timer, start and end set to now; getDelta returns 0 until restarted
	public void stop(){
		 u64TiempoFinal = System.currentTimeMillis();
		 u64TiempoInicial=u64TiempoFinal;
		 running=false;		
	}
}
