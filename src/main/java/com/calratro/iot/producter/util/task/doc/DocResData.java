/*
 * Result of a document query: on success it holds the list of device documents, and on error it
 * holds the code and message passed to the two-argument constructor.
 */
package com.calratro.iot.producter.util.task.doc;

import com.calratro.iot.producter.vo.DeviceDocsVO;
import com.calratro.iot.producter.vo.ResData;

import java.util.List;

public class DocResData extends ResData {

	private static final long serialVersionUID = 1L;

	private List<DeviceDocsVO> docs;

	public DocResData() {
	}

	public DocResData(List<DeviceDocsVO> docs) {
		super("");
		this.docs = docs;
	}

	public DocResData(int code, String message) {
		super(code, message);
	}

	public List<DeviceDocsVO> getDocs() {
		return docs;
	}

	public void setDocs(List<DeviceDocsVO> docs) {
		this.docs = docs;
	}

}
