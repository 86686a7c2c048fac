package com.alteren.osmobile.oldmobilescript;

import com.alteren.osmobile.kernel.ApplicationModel;
import com.alteren.osmobile.kernel.steps.old.OldScriptExecutionStep;
import com.alteren.osmobile.model.Task;

/**
 * Holds one VM shared by all instances of this class, keyed by its id, so that reloading the task
 * that was last saved skips the database.
 */
public class MobileScriptUtil {
	
	private static MobileVM vmCache;
	
	private MobileScriptUtil(){
		// The cache is filled only when empty, so creating another util keeps the VM that was last
		// saved. After clearCache a fresh, empty VM takes its place.
		if(vmCache == null){
			vmCache = new MobileVM();
		}
	}
	
	public static MobileScriptUtil createMobileScriptUtil() {
		return new MobileScriptUtil();
	}
	
	/**
	 * Verifica se ha dados gravados a respeito de uma
	 * instancia de execucao.
	 * 
	 * @param instanceNum
	 * @return
	 */
	public boolean hasMobileDataByInstance(int instanceNum) {
		// A cache hit counts as stored data even before the database is asked.
		if(vmCache.getId() == instanceNum){
			return true;
		}
		
		return MobileVMDAO.getInstance().countMobileVMDataByInstance(instanceNum) != 0;
	}
	
	/**
	 * Recupera o MobileVM atual.
	 * 
	 * @param instanceNum 
	 * @return
	 */
	public MobileVM getCurrentMobileScript(int instanceNum) {
		// Returns the cached VM when its id matches, otherwise a new VM restored from the
		// database. If no row exists the new VM keeps its default state with only the id set. Any
		// exception is printed and null is returned.
		MobileVM vm;
		
		try {
			// Caso exista cache garanta que ele vou usufruido
			if(vmCache.getId() == instanceNum){
				vm =  vmCache;
			} else {
				// Leio a instancia
				MobileVMData data = MobileVMDAO.getInstance().getMobileVMDataByInstanceNumber(instanceNum);
				vm = new MobileVM(OldNativeInteractions.createAndroidNativeInteractions());
				vm.setId(instanceNum);
				
				// Caso seja um dado valido
				if(data!=null){
					vm.setStack(data.getStack());
					vm.setTop(data.getTop());
					vm.setBase(data.getBase());
					vm.setPc(data.getPc());
					vm.setRunning(data.isRunning());
					vm.setErrorCode(data.getErrorCode());
					vm.setLastLine(data.getLastLine());
					// An empty stored lastChar falls back to a space, since charAt(0) on it would
					// throw.
					char[] lastChar = data.getLastChar().toCharArray();
					vm.setLastChar(lastChar.length > 0 ? lastChar[0] :  ' ');
					vm.setLineLength(data.getLineLength());
					vm.setChCol(data.getChCol());
					vm.setCode(data.getCode());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			vm = null;
		}
		
		return vm;
	}
	
	/**
	 * Salva o script no banco de dados
	 * 
	 * @param vm
	 */
	public void saveMobileScript(int instanceNum, MobileVM vm) {
		// Cria o objeto de persistencia
		MobileVMData data = new MobileVMData(vm.getStack(),vm.getTop(),vm.getBase(),vm.getPc(),vm.isRunning(),vm.getErrorCode(),vm.getLastLine(),vm.getLastChar(),vm.getLineLength(),vm.getChCol(),vm.getCode());
		data.setInstanceNum(instanceNum);
		
		// Guarda a recuperacao de cache
		vmCache = vm;
		
		// Salvo o dado
		MobileVMDAO.getInstance().saveMobileVMData(data);
	}
	
	/**
	 * Efetua a leitura do inicio do script, 
	 * ou seja neste metodo devemos ler o script.
	 * 
	 */
	public void loadScript()
	{
		// Recupero o task atual
		Task task = ApplicationModel.getOsApplicationInstance().getTask();
		
		// Recupero o workflow em mobile script
		String mobileScript = task.getWorkflowRuntime().getWorkflow().getOldMobileScript();
		
		// Carrego uma nova instancia de execucao
		int instanceNum = task.getTaskNumber();
		// Callers dereference the result without a null check, so a failed load surfaces here as a
		// NullPointerException.
		MobileVM vm = getCurrentMobileScript(instanceNum);
		
		// Analiso a activity
		vm.parseScript(mobileScript);
		
		// Gravo a execucao apos estar lida
		saveMobileScript(instanceNum, vm);
	}
	
	/**
	 * Executa o workflow associado ao modelo atual.
	 * 
	 */
	public void executeScript()
	{
		// Recupero o task atual
		ApplicationModel osModel = ApplicationModel.getOsApplicationInstance();
		int instanceNum = osModel.getTask().getTaskNumber();
		
		// Se possuo instancia
		if(hasMobileDataByInstance(instanceNum)){
			// Executo a instancia existente
			MobileVM vm = getCurrentMobileScript(instanceNum);
			// The cast assumes the current step is an OldScriptExecutionStep, and a
			// ClassCastException follows otherwise.
			vm.run(((OldScriptExecutionStep)osModel.getActualStep()).getEntryPoint(), false, false);
			
			// Gravo vm bk
			saveMobileScript(instanceNum, vm);
		} else {
			// Realiza a leitura deste activity e intancia o script
			loadScript();
			// Recurses once after loading. loadScript saves the VM and puts it in the cache, so
			// the second call finds the instance and runs it.
			executeScript();
		}
	}
	
	public static void clearCache(){
		vmCache = new MobileVM();
	}

}
