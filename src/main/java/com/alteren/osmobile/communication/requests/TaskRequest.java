/*
 * Requests the given task numbers from the server, reads back one TaskAtributes record per task
 * and adds each one to the TaskManager. serialize writes the authentication block, the task-number
 * array and the device time. deserialize reads a count and that many records, then closes the
 * stream. afterDeserialize then registers the tasks, so it must run after deserialize.
 * setSharedTask must be called before afterDeserialize to take effect.
 */
package com.alteren.osmobile.communication.requests;

import android.util.Log;

import com.alteren.osmobile.communication.BaseHttpListener;
import com.alteren.osmobile.kernel.TaskManager;
import com.alteren.osmobile.model.Authentication;
import com.alteren.osmobile.persistence.RepositoryFactory;
import com.alteren.osmobile.util.SerializationUtil;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class TaskRequest extends BaseHttpListener {
	
	private Authentication authenticationCredencials;
	
	private TaskManager taskManager = null;
	
	private int[] taskNumbers = null;
	
	private List<TaskAtributes> taskAtributes = null;
	
	/**
	 * When true, every task from this response is added with status 2 rather than the status in
	 * its record.
	 */
	private boolean sharedTask = false;
	
	public TaskRequest(TaskManager taskManager, int[] taskNumbers, Authentication authenticationCredencials) {
		this.taskManager = taskManager;
		this.taskNumbers = taskNumbers;
		this.authenticationCredencials = authenticationCredencials;
	}
	
	public void setSharedTask(boolean sharedTask) {
		this.sharedTask = sharedTask;
	}

	public List<TaskAtributes> getTaskAtributes() {
		return taskAtributes;
	}
	
	@Override
	public void afterDeserialize() throws ConnectionError {
		treatNewTasks(getTaskAtributes());
	}

	@Override
	public byte[] serialize() throws IOException {

	    ByteArrayOutputStream bos = new ByteArrayOutputStream();
	    try {
		    DataOutputStream dos = new DataOutputStream(bos);
		    try {
			    dos.write(RequestAuthentication.createNewInstance(authenticationCredencials).serialize());
			    dos.write(SerializationUtil.serializeArray(taskNumbers));
			    dos.writeLong(System.currentTimeMillis());
			    
				return bos.toByteArray();
		    }
		    finally {
		    	dos.close();
		    }
	    }
	    finally {
	    	bos.close();
	    }		
	}
	
	@Override
	public void deserialize(DataInputStream dis) throws IOException {
		this.taskAtributes = deserializeTask(dis);
	}
	
	private List<TaskAtributes> deserializeTask(DataInputStream dis) throws IOException {
		// An empty list is returned when the count is zero or negative.
		List<TaskAtributes> taskList = new ArrayList<TaskAtributes>();
		
		try {
			int numTasks = dis.readInt();
			for (int i = 0; i < numTasks; i++) {
				TaskAtributes task = getTaskAtributes(dis);
				
				taskList.add(task);
			}
		}
		finally {
			// Closes the stream handed in by the caller once all records are read or a read fails,
			// so nothing further can be read from it.
			dis.close();
		}
		
		return taskList;
	}
	
	private TaskAtributes getTaskAtributes(DataInputStream dis) throws IOException {
		TaskAtributes taskAtributes = new TaskAtributes(dis);
		
		return taskAtributes;
	}
	
	/**
	 * Tasks are added one at a time. An exception, or an addTask result of -1 or -2, stops the
	 * loop; tasks already added stay in place and the rest are not processed. Any other non-zero
	 * result is only logged, and the loop continues.
	 */
	private void treatNewTasks(List<TaskAtributes> taskAtributesList) throws ConnectionError {
		for (int i = 0; i < taskAtributesList.size(); i++) {
			TaskAtributes task = taskAtributesList.get(i);
		
			int osNumber = task.getOsNumber();
			int modelNumber = task.getModelNumber();
			int actualActivityId = task.getActualActivityId();
			// shared tasks are always added with status 2
			int status = sharedTask ? 2 : task.getStatus();
			actualActivityId = verifyActivityActualId(modelNumber, actualActivityId);
			HashMap<String, String> varMap = task.getVarMap();
			addInstanceLocalTimeVar(varMap);
			boolean lockedTask = task.isLocked();
			
			int allocateResult = taskManager.addTask(osNumber, modelNumber, actualActivityId, varMap, lockedTask, status);
			
			// 0 means the task was added. -1 and -2 are turned into ConnectionError codes 11 and
			// 12 respectively.
			if (allocateResult != 0) {
				if (allocateResult == -1) {
					throw new ConnectionError(11);
				}
				else if (allocateResult == -2) {
					throw new ConnectionError(12);
				}
				else {
					Log.e("OsMobile", "Tentando criar OS com ID j\ufffd\ufffd\ufffd existente");
				}
			}
		}
	}
	
	private int verifyActivityActualId(int workflowNumber, int actualActivityId) {
        Log.i("LOAD", "Treat new task!!");
        int resultActivityId = actualActivityId;
        // -20 means the task starts at the workflow's start activity
        if (actualActivityId == -20) {
            resultActivityId = RepositoryFactory.getInstance().createWorkflowRepository()
                    .findWorkflowRuntimeByWorkflowNumber(workflowNumber).getStart();
        }
        return resultActivityId;
    }
	
	/**
	 * os_finish_date holds an offset in milliseconds from now, and the local deadline is the
	 * current clock plus that offset. For example, an offset of 3600000 with a clock of 1000
	 * stores "3601000" under os_finish_local_time. A missing or non-numeric value makes parseLong
	 * throw, and both keys are then removed.
	 */
	private void addInstanceLocalTimeVar(HashMap<String, String> varMap) {
		try {
			String deadlineString = varMap.get("os_finish_date");
			long difference = Long.parseLong(deadlineString);
			long currentTime = System.currentTimeMillis();
			long finishDateLocal = currentTime + difference;
			String localTimeStr = Long.toString(finishDateLocal);
			varMap.put("os_finish_local_time", localTimeStr);
		} catch (Exception e) {
			varMap.remove("os_finish_date");
			varMap.remove("os_finish_local_time");
		}
	}

}
