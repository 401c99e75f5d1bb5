/*
 * Shows a black screen while HW.showingEula is set. Run switches to MODULE_LOGO only once the EULA
 * is no longer showing and no exit is pending.
 */
package com.zenvelix.kakuroGameSeriesHDDEMO.modules;

import com.SydaVan.common.HW;
import com.SydaVan.logic.CModule;

public class CModuleEula extends CModule {
	
	public void Load() {
		
		
		
	}
	
	public void UnLoad() {
		
		
		
	}
	
	public moduleNames Run() {
		
		moduleNames retValue = moduleNames.MODULE_NONE;
		
		if (!HW.showingEula && !HW.mustExit) {
			
			retValue = moduleNames.MODULE_LOGO;
			
		}
		
		return retValue;
		
	}
	
	public void Render() {
		
		HW.renderClass.clearScreen(0, 0, 0, 255);
		
	}
	
	public String getModuleName() {
		return "EULA";
	}

}
