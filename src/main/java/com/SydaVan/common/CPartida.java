/*
 * Sets up a new game record with current level 1, a starting sublevel and a flat 200-int history
 * table, which is zeroed and then seeded with the same default layout for every level.
 */
package com.SydaVan.common;

public class CPartida {
	public int lastLevel=0;
	public int lastSublevel=0;
	public int []historicLevels=new int[200];

	public CPartida(){		
		int i=0,j=0;		
		// The bound 5×10×4 = 200 equals the array length, so raising any of these SW constants
		// overflows the array.
		for(i=0;i<SW.NUM_LEVELS*SW.PARAMETERS_LEVEL*SW.NUM_SUBLEVELS;i++)
			historicLevels[i]=0;
		lastLevel=1;
		// With NUM_SUBLEVELS at 10 this gives sublevel 2.
		lastSublevel=SW.NUM_SUBLEVELS-8;
		for(int x=0;x<SW.NUM_LEVELS;x++){
		// Each level owns 40 ints starting at x*40 (level 2 writes 80..119), read as ten groups of
		// four whose first value is 0, 1 or 2.
		historicLevels[x*4*10+0]=0;historicLevels[x*4*10+1]=23400;historicLevels[x*4*10+2]=3;historicLevels[x*4*10+3]=30;
		historicLevels[x*4*10+4]=0;historicLevels[x*4*10+5]=23401;historicLevels[x*4*10+6]=3;historicLevels[x*4*10+7]=31;
		historicLevels[x*4*10+8]=0;historicLevels[x*4*10+9]=23402;historicLevels[x*4*10+10]=3;historicLevels[x*4*10+11]=32;
		historicLevels[x*4*10+12]=0;historicLevels[x*4*10+13]=23403;historicLevels[x*4*10+14]=3;historicLevels[x*4*10+15]=33;
		historicLevels[x*4*10+16]=1;historicLevels[x*4*10+17]=0;historicLevels[x*4*10+18]=0;historicLevels[x*4*10+19]=0;
		historicLevels[x*4*10+20]=1;historicLevels[x*4*10+21]=0;historicLevels[x*4*10+22]=0;historicLevels[x*4*10+23]=0;
		historicLevels[x*4*10+24]=1;historicLevels[x*4*10+25]=0;historicLevels[x*4*10+26]=0;historicLevels[x*4*10+27]=0;
		historicLevels[x*4*10+28]=2;historicLevels[x*4*10+29]=0;historicLevels[x*4*10+30]=0;historicLevels[x*4*10+31]=0;
		historicLevels[x*4*10+32]=2;historicLevels[x*4*10+33]=0;historicLevels[x*4*10+34]=0;historicLevels[x*4*10+35]=0;
		historicLevels[x*4*10+36]=2;historicLevels[x*4*10+37]=0;historicLevels[x*4*10+38]=0;historicLevels[x*4*10+39]=0;
		}		
		for(i=0;i<SW.NUM_LEVELS*SW.NUM_SUBLEVELS;i++){
			for(j=0;j<SW.PARAMETERS_LEVEL;j++)
				{

				}
		}
	}
}
